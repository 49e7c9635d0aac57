/*
 * Main menu scene. It starts the title music, draws the logo art as a full-screen background and
 * offers one play button that opens the shared level-select layer. onMultiplay, onLike and
 * onFacebook only play the click sound, and no menu item in this layer targets them.
 */
package com.crystal.crush;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class MainmenuLayer extends CCLayer {
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		Global.playBackground(Global._BGM_ID.B_TITLE);
		
		CCSprite sprBg = CCSprite.sprite("logo.png");
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);
		
		addChild(sprBg);
		sprBg.setPosition(CGPoint.ccp(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2));
		
		CCMenuItemImage btnPlay = CCMenuItemImage.item("btnPlay.png", "btnPlay.png", this, "onPlay");
		btnPlay.setScaleX(Global.scaleX);
		btnPlay.setScaleY(Global.scaleY);
		// The position goes through iDevPixelX and iDevPixelY so it scales with the screen, in the
		// same way the sprite scale follows scaleX and scaleY.
		btnPlay.setPosition(Global.iDevPixelX(420), Global.iDevPixelY(80));
		
		CCMenu menu = CCMenu.menu(btnPlay);
		addChild(menu);
		menu.setPosition(CGPoint.zero());
	}
	
	public void onPlay(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		CCScene sc = CCScene.node();  
		// Uses the shared level-select instance from getInstance, the same one the level briefing
		// screen returns to.
		sc.addChild(LevelSelectLayer.getInstance(), -1); 	
		CCDirector.sharedDirector().replaceScene(sc); 
	}
	
	public void onMultiplay(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
	}
	
	public void onLike(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
	}
	
	public void onFacebook(Object sender) {
		Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
	}
	
	@Override
	public void onExit() {
		super.onExit();
		
		removeAllChildren(true);
		
		// Because the children were removed just above, the cache can free the logo and button
		// textures they used.
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
