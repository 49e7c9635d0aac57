/*
 * Shows the level-complete dialog, records progress and awards stars. onEnter builds a fixed
 * background and a layer that slides down holding the title, the Next and End buttons and the
 * level, target and score labels. It then updates Global's best score and unlocked level count,
 * works out zero to three stars from how far the score passes the target, and animates each star
 * dropping in with a sound before saving settings. Next advances g_nCurLevel and opens a
 * LevelTargetLayer, while End returns to the shared LevelSelectLayer. onExit clears the success
 * flag and frees unused textures.
 */
package com.crystal.crush;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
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

public class GameSuccessLayer extends CCLayer
{
	CCLayer m_mainLayer;
	@Override 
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
		m_mainLayer.setPosition(0, Global.SCREEN_HEIGHT);
		// Same slide-in as the failed dialog: from one screen height up down to the origin in 1.3
		// seconds.
		m_mainLayer.runAction(CCMoveTo.action(1.3f, CGPoint.ccp(0, 0)));
		
		CCSprite sprDlg = CCSprite.sprite("dlg_bg.png");
		sprDlg.setScaleX(Global.scaleX);
		sprDlg.setScaleY(Global.scaleY);
		m_mainLayer.addChild(sprDlg);
		sprDlg.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f);
		
		CCSprite txt = CCSprite.sprite("txtLevelComplete.png");
		m_mainLayer.addChild(txt);
		txt.setScaleX(Global.scaleX);
		txt.setScaleY(Global.scaleY);
		txt.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.iDevPixelY(180.0f));

		CCMenuItemImage btnPlay = CCMenuItemImage.item("btnNext_l.png", "btnNext_l.png", this, "onPlay");
		// Next and End sit 50 units either side of the centre, each offset scaled by iDevPixelX.
		btnPlay.setPosition(Global.SCREEN_WIDTH / 2.0f - Global.iDevPixelX(50), Global.iDevPixelY(60));
		btnPlay.setScaleX(Global.scaleX);
		btnPlay.setScaleY(Global.scaleY);
		
		CCMenuItemImage btnEnd = CCMenuItemImage.item("btnEnd_l.png", "btnEnd_l.png", this, "onEnd");
		btnEnd.setPosition(Global.SCREEN_WIDTH / 2.0f + Global.iDevPixelX(50), Global.iDevPixelY(60));
		btnEnd.setScaleX(Global.scaleX);
		btnEnd.setScaleY(Global.scaleY);

		CCMenu menu = CCMenu.menu(btnPlay, btnEnd);
		m_mainLayer.addChild(menu);
		menu.setPosition(CGPoint.zero());
		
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
		
		// Keeps the best score per level. For example, a stored 900 and a game score of 1200
		// stores 1200, while a game score of 800 leaves 900.
		if(Global.g_nCurrentScore[Global.g_nCurLevel] < Global.g_nGameScore)
			Global.g_nCurrentScore[Global.g_nCurLevel] = Global.g_nGameScore;
		// Unlocks the following level: completing index 3 (shown as Level 4) raises the count to
		// at least 5, and a higher count is never lowered.
		if(Global.g_nAvailableLevelCount < Global.g_nCurLevel + 2)
			Global.g_nAvailableLevelCount = Global.g_nCurLevel + 2;
		
		// Star bands are a tenth of the target, by integer division. With a target of 1000, nDelta
		// is 100: 1000 to 1099 gives one star, 1100 to 1199 gives two, and 1200 or more gives
		// three, while a score below the target gives none. A target under 10 makes nDelta 0, so
		// any score at or over the target falls through to three stars.
		int nDelta = Global.g_nTargetScore[Global.g_nCurLevel] / 10;
		
		int nStarCount = 0;
		if(Global.g_nTargetScore[Global.g_nCurLevel] + nDelta > Global.g_nGameScore && Global.g_nGameScore >= Global.g_nTargetScore[Global.g_nCurLevel])
			nStarCount = 1;
		else if(Global.g_nTargetScore[Global.g_nCurLevel] + nDelta * 2 > Global.g_nGameScore && Global.g_nGameScore >= Global.g_nTargetScore[Global.g_nCurLevel] + nDelta)
			nStarCount = 2;
		else if(Global.g_nTargetScore[Global.g_nCurLevel] + nDelta * 2 <= Global.g_nGameScore)
			nStarCount = 3;
		
		// Resting positions in design units, converted through iDevPixelX and iDevPixelY like the
		// other layout values; entry i is used by the i-th star earned.
		CGPoint[] ptStarPos = new CGPoint[]
		{
			CGPoint.ccp(183.0f, 231.0f),
			CGPoint.ccp(240.0f, 245.0f),
			CGPoint.ccp(298.0f, 233.5f)
		};
		for(int i=0; i<nStarCount; i++)
		{
			// Image names run r_star1.png to r_star3.png, one per position.
			CCSprite sprStar = CCSprite.sprite(String.format("r_star%d.png", i + 1));
			m_mainLayer.addChild(sprStar);
			sprStar.setScaleX(Global.scaleX);
			// The Y scale copies the X scale so the stars keep their shape.
			sprStar.setScaleY(sprStar.getScaleX());
			// Each star starts 50 scaled units above the top edge.
			sprStar.setPosition(Global.iDevPixelX(ptStarPos[i].x), Global.SCREEN_HEIGHT + Global.iDevPixelY(50));
			// Stars one to three drop after 2.0, 2.5 and 3.0 seconds, after the 1.3-second dialog
			// slide has ended, and each takes 0.2 seconds to land. The callback then plays the
			// drop sound, so each sound matches its star's landing.
			sprStar.runAction(CCSequence.actions(
					CCDelayTime.action(2.0f + i * 0.5f),
					CCMoveTo.action(0.2f, 
							CGPoint.ccp(Global.iDevPixelX(ptStarPos[i].x),
							Global.iDevPixelY(ptStarPos[i].y))),
							CCCallFuncN.action(this, "onStarEffectSound")));
		}
		
		// Runs after the best-score and unlock updates above, so those changes are persisted.
		Global.saveSettings();
	}
	public void onStarEffectSound(Object sender)
	{
		Global.playSystemEffect(Global._EFFECT_ID.E_STAR_DROP);
	}
	
	public void onPlay(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		// The increment comes before the LevelTargetLayer is created, so anything that layer reads
		// from g_nCurLevel is the next level's index.
		Global.g_nCurLevel++;
		CCScene scene = CCScene.node();
		scene.addChild(new LevelTargetLayer(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	/**
	 * Leaves g_nCurLevel unchanged and returns to the shared level-select layer.
	 */
	public void onEnd(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene scene = CCScene.node();
		scene.addChild(LevelSelectLayer.getInstance(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Clears g_bGameSuccess, removes the children with cleanup so their running actions stop, then
	 * purges textures that are no longer referenced.
	 */
	@Override public void onExit()
	{
		super.onExit();
		Global.g_bGameSuccess = false;
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
		
}
