/*
 * Splash scene that the game starts with. Its constructor reads the window size and fills Global's
 * screen size, scale and conversion factors, which the other layers use for sizing and placing. It
 * then shows the logo for three seconds before switching to the main menu.
 */
package com.crystal.crush;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class LogoLayer extends CCLayer {
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		LogoLayer l = new LogoLayer();
		scene.addChild(l);
		
		return scene;
	}
	
	public LogoLayer() {
		Global.SCREEN_WIDTH = CCDirector.sharedDirector().winSize().width;
		Global.SCREEN_HEIGHT = CCDirector.sharedDirector().winSize().height;
		
		// Each scale factor is the window size divided by the base design size: a window twice the
		// base width gives a scaleX of 2.
		Global.scaleY = Global.SCREEN_HEIGHT / Global.BASE_HEIGHT;
		Global.scaleX = Global.SCREEN_WIDTH / Global.BASE_WIDTH;
		
		Global.convertX = Global.scaleX * Global.IPHONE_X;
		Global.convertY = Global.scaleY * Global.IPHONE_Y;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		CCSprite sprite = CCSprite.sprite("logo.png");
		sprite.setPosition(Global.SCREEN_WIDTH / 2, Global.SCREEN_HEIGHT / 2);
		addChild(sprite);
		sprite.setScaleX(Global.scaleX);
		sprite.setScaleY(Global.scaleY);
		schedule("logoTimer", 3);
	}
	
	public void logoTimer(float dt) {
		// Unscheduling first makes this timer fire only once.
		unschedule("logoTimer");
		
		CCScene sc = CCScene.node();
		sc.addChild(new MainmenuLayer(), -1);
		CCDirector.sharedDirector().replaceScene(sc);
	}
	
	@Override
	public void onExit() {
		removeAllChildren(true);
		// Children are removed first, so the textures they used are no longer referenced and can
		// be freed here.
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
