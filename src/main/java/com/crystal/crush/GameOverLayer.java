/*
 * Shows the level-failed dialog: a fixed background plus a layer that slides down from above the
 * screen holding the title, a play button and labels for the level number, target score and final
 * score. onEnter builds all of it from Global state (current level index, target table, game
 * score), then saves settings and schedules onTime. Both button handlers return to the shared
 * LevelSelectLayer instance. onExit stops the scheduled selectors, clears the game-over flag and
 * frees unused textures.
 */
package com.crystal.crush;

import android.annotation.SuppressLint;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

@SuppressLint("DefaultLocale")
public class GameOverLayer extends CCLayer
{
	/**
	 * Kept as fields so onTime can reach the buttons after onEnter has built them.
	 */
	CCMenuItemImage btnPlay;
	CCMenuItemImage btnEnd;
	CCLayer m_mainLayer;
	@Override 
	@SuppressLint("DefaultLocale")
	public void onEnter()
	{
		super.onEnter();
		// background layer
		CCSprite sprBg = CCSprite.sprite("target_bg.png");
		this.addChild(sprBg);
		sprBg.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f);
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);

		// menu layer
		m_mainLayer = CCLayer.node();
		this.addChild(m_mainLayer);
		// The layer starts one screen height above its resting place, and the move action brings
		// it to the origin over 1.3 seconds, so every child added to m_mainLayer slides in
		// together while the background stays put.
		m_mainLayer.setPosition(0, Global.SCREEN_HEIGHT);
		m_mainLayer.runAction(CCMoveTo.action(1.3f, CGPoint.zero()));
		
		CCSprite sprDlg = CCSprite.sprite("dlg_bg.png");
		m_mainLayer.addChild(sprDlg);
		sprDlg.setScaleX(Global.scaleX);
		sprDlg.setScaleY(Global.scaleY);
		sprDlg.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f);
		
		CCSprite txt = CCSprite.sprite("txtLevelFailed.png");
		m_mainLayer.addChild(txt);
		txt.setScaleX(Global.scaleX);
		txt.setScaleY(Global.scaleY);
		txt.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(180));
		
		btnPlay = CCMenuItemImage.item("btnPlay_l.png", "btnPlay_l.png", this, "onPlay");
		btnPlay.setScaleX(Global.scaleX);
		btnPlay.setScaleY(Global.scaleY);
		btnPlay.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(60));
		
		btnEnd = CCMenuItemImage.item("btnEnd_l.png", "btnEnd_l.png", this, "onEnd");
		btnEnd.setScaleX(Global.scaleX);
		btnEnd.setScaleY(Global.scaleY);
		btnEnd.setPosition(Global.SCREEN_WIDTH / 2.0f + Global.iDevPixelX(50), Global.iDevPixelY(60));
		
		CCMenu menu = CCMenu.menu(btnPlay);
		m_mainLayer.addChild(menu);
		// The menu sits at the origin, so the item positions set above are measured in m_mainLayer
		// coordinates.
		menu.setPosition(CGPoint.zero());
		
		// g_nCurLevel is a zero-based index into the level tables, so index 0 is shown as "Level
		// 1".
		String string = String.format("Level %d", Global.g_nCurLevel + 1);
		CCLabel lblLevelNumber = CCLabel.makeLabel(string, "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblLevelNumber);
		lblLevelNumber.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(280));
		lblLevelNumber.setColor(ccColor3B.ccc3(0, 0, 0));
		
		string = String.format("Target: %d", Global.g_nTargetScore[Global.g_nCurLevel]);
		CCLabel lblTargetScore = CCLabel.makeLabel(string, "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblTargetScore);
		lblTargetScore.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(130));
		lblTargetScore.setColor(ccColor3B.ccc3(0, 0, 255));	
		
		string = String.format("Your score: %d", Global.g_nGameScore);
		CCLabel lblScore = CCLabel.makeLabel(string, "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblScore);
		lblScore.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(110));
		lblScore.setColor(ccColor3B.ccc3(0, 0, 255));	
		
		// Persists settings through Global each time this dialog is shown.
		Global.saveSettings();
		// Runs onTime about 30 times a second until onExit unschedules it.
		this.schedule("onTime", 1.0f / 30);
	}
	/**
	 * Sets both buttons enabled on every tick, whatever their earlier state.
	 */
	public void onTime(float dt)
	{
		this.btnPlay.setIsEnabled(true);
		this.btnEnd.setIsEnabled(true);
	}

	/**
	 * Plays the click sound and replaces the running scene with a new scene holding the shared
	 * LevelSelectLayer instance at z-order -1; onEnd does exactly the same.
	 */
	public void onPlay(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene scene = CCScene.node();
		scene.addChild(LevelSelectLayer.getInstance(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	public void onEnd(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene scene = CCScene.node();
		scene.addChild(LevelSelectLayer.getInstance(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Unschedules itself on its first call, so scheduling it makes it fire once.
	 */
	public void onShowNoLivesLayer(float dt)
	{
		this.unschedule("onShowNoLivesLayer");
	}
	
	/**
	 * unscheduleAllSelectors stops onTime, and g_bGameOver is cleared so the flag is not left set.
	 * Removing children with cleanup then lets removeUnusedTextures drop the textures this dialog
	 * loaded.
	 */
	@Override public void onExit()
	{
		super.onExit();
		unscheduleAllSelectors();
		Global.g_bGameOver = false;
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
	
		
}
