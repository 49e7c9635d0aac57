/*
 * Shows a pause dialog when the layer enters the scene: a full-screen background, then a child
 * layer holding the dialog art, Play and End buttons, and labels for the level, target score and
 * current score, which slides down from above the screen. The buttons call onPlay and onEnd by
 * method name, and each plays a click and replaces the running scene. On exit the global pause
 * flag is cleared and the layer's children and unused textures are released.
 */
package com.crystal.crush;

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

public class PauseLayer extends CCLayer {
	/**
	 * Container that slides in; it is rebuilt each time onEnter runs.
	 */
	CCLayer m_mainLayer;
	
	public void onEnter() {
		super.onEnter();
		
		CCSprite sprBg = CCSprite.sprite("target_bg.png");
		this.addChild(sprBg);
		sprBg.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f);
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);
		
		m_mainLayer = CCLayer.node();
		this.addChild(m_mainLayer);
		
		// dialog slides in from the top of the screen
		m_mainLayer.setPosition(0, Global.SCREEN_HEIGHT);
		// The layer starts one screen height above the origin and reaches (0, 0) after 1.3
		// seconds, so children placed in screen coordinates end where they were set.
		m_mainLayer.runAction(CCMoveTo.action(1.3f, CGPoint.ccp(0, 0)));
		
		CCSprite sprDlg = CCSprite.sprite("dlg_bg.png");
		sprDlg.setScaleX(Global.scaleX);
		sprDlg.setScaleY(Global.scaleY);
		m_mainLayer.addChild(sprDlg);
		sprDlg.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f);
		
		// The selector strings must match the handler method names below, or the button does
		// nothing.
		CCMenuItemImage btnPlay = CCMenuItemImage.item("btnPlay_l.png", "btnPlay_l.png", this, "onPlay");
		btnPlay.setPosition(Global.SCREEN_WIDTH / 2.0f - Global.iDevPixelX(50), Global.iDevPixelY(60));
		btnPlay.setScaleX(Global.scaleX);
		btnPlay.setScaleY(Global.scaleY);
		
		CCMenuItemImage btnEnd = CCMenuItemImage.item("btnEnd_l.png", "btnEnd_l.png", this, "onEnd");
		btnEnd.setPosition(Global.SCREEN_WIDTH / 2.0f + Global.iDevPixelX(50), Global.iDevPixelY(60));
		btnEnd.setScaleX(Global.scaleX);
		btnEnd.setScaleY(Global.scaleY);
		
		CCMenu menu = CCMenu.menu(btnPlay, btnEnd);
		m_mainLayer.addChild(menu);
		// With the menu at the origin, the item positions set above act as screen coordinates.
		menu.setPosition(CGPoint.zero());
		
		// The level index is zero-based, so index 0 is shown as "Level 1".
		CCLabel lblLevelNumber = CCLabel.makeLabel(String.format("Level %d", Global.g_nCurLevel + 1), "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblLevelNumber);
		lblLevelNumber.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(280));
		lblLevelNumber.setColor(ccColor3B.ccc3(0, 0, 0));
		
		// The same index reads g_nTargetScore, so it must stay within that array.
		CCLabel lblTargetScore = CCLabel.makeLabel(String.format("Target: %d", Global.g_nTargetScore[Global.g_nCurLevel]), "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblTargetScore);
		lblTargetScore.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(130));
		lblTargetScore.setColor(ccColor3B.ccc3(0, 0, 0xFF));
		
		CCLabel lblScore = CCLabel.makeLabel(String.format("Your score: %d", Global.g_nGameScore), "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblScore);
		lblScore.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(110));
		lblScore.setColor(ccColor3B.ccc3(0, 0, 0xFF));
	}
	
	public void onStarEffectSound(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_STAR_DROP);
	}
	
	public void onPlay(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCScene scene = CCScene.node();
		scene.addChild(new LevelTargetLayer(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onEnd(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		
		CCScene scene = CCScene.node();
		// End reuses the shared LevelSelectLayer instance, while Play builds a new
		// LevelTargetLayer.
		scene.addChild(LevelSelectLayer.getInstance(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onExit() {
		super.onExit();
		
		// The flag is cleared whichever button left the scene.
		Global.g_bGamePause = false;
		
		// Children are removed first so their textures count as unused and can be freed on the
		// next line.
		this.removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
