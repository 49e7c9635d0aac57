/*
 * Builds the briefing screen for the level at index Global.g_nCurLevel. A fixed full-screen
 * background sits on this layer, and a dialog layer slides down from above it. The dialog shows
 * the level number, the target score and a goal sentence chosen by the level's condition type. Two
 * buttons either start the game or go back to level selection. Every label reads the shared Global
 * tables at g_nCurLevel, so that index must be set before the layer enters. Children are built in
 * onEnter and discarded in onExit, so each entry rebuilds the whole screen.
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
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class LevelTargetLayer extends CCLayer {
	/**
	 * Holds the dialog, the labels and the menu so the single entry animation moves them together;
	 * the background is added to this layer directly and stays still.
	 */
	CCLayer	 			m_mainLayer;
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		CCSprite sprBg = CCSprite.sprite("target_bg.png");
		addChild(sprBg);
		
		sprBg.setPosition(Global.SCREEN_WIDTH / 2,  Global.SCREEN_HEIGHT / 2);
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);
		
		m_mainLayer = CCLayer.node();
		addChild(m_mainLayer);
		// The layer starts one screen height above its final place, and CCMoveTo brings it to the
		// origin over 1.3 seconds, so the dialog slides down into view.
		m_mainLayer.setPosition(0, Global.SCREEN_HEIGHT);
		m_mainLayer.runAction(CCMoveTo.action(1.3f, CGPoint.zero()));
		
		CCSprite sprDlg = CCSprite.sprite("dlg_bg.png");
		m_mainLayer.addChild(sprDlg);
		sprDlg.setScaleX(Global.scaleX);
		sprDlg.setScaleY(Global.scaleY);
		sprDlg.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
		
		CCMenuItemImage btnPlay = CCMenuItemImage.item("btnPlay_l.png", "btnPlay_l.png", this, "onPlay");
		btnPlay.setScaleX(Global.scaleX);
		btnPlay.setScaleY(Global.scaleY);
		// The two buttons sit symmetrically, 50 device-scaled units left and right of the center,
		// at the same height of 60.
		btnPlay.setPosition(Global.SCREEN_WIDTH / 2 - Global.iDevPixelX(50), Global.iDevPixelY(60));
		
		CCMenuItemImage btnEnd = CCMenuItemImage.item("btnEnd_l.png", "btnEnd_l.png", this, "onEnd");
		btnEnd.setScaleX(Global.scaleX);
		btnEnd.setScaleY(Global.scaleY);
		btnEnd.setPosition(Global.SCREEN_WIDTH / 2 + Global.iDevPixelX(50), Global.iDevPixelY(60));
		
		CCMenu menu = CCMenu.menu(btnPlay, btnEnd);
		m_mainLayer.addChild(menu);
		// The items are positioned in layer coordinates, so the menu itself is placed at the
		// origin for those positions to hold.
		menu.setPosition(CGPoint.zero());
		
		// g_nCurLevel is zero-based and the label shows it one-based: index 0 reads "Level 1".
		CCLabel lblLevelNumber = CCLabel.makeLabel(String.format("Level %d", Global.g_nCurLevel + 1), "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblLevelNumber);
		lblLevelNumber.setPosition(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(280));
		lblLevelNumber.setColor(ccColor3B.ccc3(0, 0, 0));
		
		CCLabel lblTargetScore = CCLabel.makeLabel(String.format("Target: %d", Global.g_nTargetScore[Global.g_nCurLevel]), "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblTargetScore);
		lblTargetScore.setPosition(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(180));
		lblTargetScore.setColor(ccColor3B.ccc3(0, 0, 255));
		
		// The sentence stays empty when the condition matches none of the four codes, which gives
		// a blank label. For SCORE_C and TIME_C, g_nConditionDetail supplies the count of moves or
		// time.
		String strTargetAction = "";
		if (Global.g_nLevelCondition[Global.g_nCurLevel] == Global.SCORE_C) {
			strTargetAction = String.format("Get %d points in %d moves", Global.g_nTargetScore[Global.g_nCurLevel], Global.g_nConditionDetail[Global.g_nCurLevel]);
		} else if (Global.g_nLevelCondition[Global.g_nCurLevel] == Global.TIME_C) {
			strTargetAction = String.format("Get %d points in %d times", Global.g_nTargetScore[Global.g_nCurLevel], Global.g_nConditionDetail[Global.g_nCurLevel]);
		} else if (Global.g_nLevelCondition[Global.g_nCurLevel] == Global.R_JERRY_C) {
			strTargetAction = "Clear all jerry";
		} else if (Global.g_nLevelCondition[Global.g_nCurLevel] == Global.R_ITEM_C) {
			strTargetAction = "Bring All Ingredients down to the bottom!";
		}
		// The fixed 200 by 40 box with centered alignment lets a long goal sentence wrap onto a
		// second line.
		CCLabel lblTargetAction = CCLabel.makeLabel(strTargetAction, CGSize.make(Global.iDevPixelX(200), Global.iDevPixelY(40)), CCLabel.TextAlignment.CENTER,
				"Candcu__.ttf", Global.iDevPixelX(16));
		
		m_mainLayer.addChild(lblTargetAction);
		lblTargetAction.setPosition(Global.SCREEN_WIDTH / 2, Global.iDevPixelY(150));
		lblTargetAction.setColor(ccColor3B.ccc3(0, 0, 255));
	}
	
	/**
	 * Builds a fresh scene holding a new GameLayer; replacing the scene runs this layer's onExit.
	 */
	public void onPlay(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene scene = CCScene.node();
		scene.addChild(new GameLayer(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onEnd(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene scene = CCScene.node();
		// Goes back to the shared level-select layer from getInstance rather than a new one.
		scene.addChild(LevelSelectLayer.getInstance(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	@Override
	public void onExit() {
		super.onExit();
		// Removing every child here keeps the next onEnter from stacking a second copy of the
		// screen.
		removeAllChildren(true);
	}
}
