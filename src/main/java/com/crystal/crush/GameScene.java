/*
 * Holder layer that, on entering, wraps a new GameLayer in a CCScene added as its own child, and
 * removes it on exit.
 */
package com.crystal.crush;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;

public class GameScene extends CCLayer
{
	@Override public void onEnter()
	{
		super.onEnter();
		CCScene scene = CCScene.node();
		
		scene.addChild(new GameLayer());
		addChild(scene);
	}
		
	@Override public void onExit()
	{
		super.onExit();
		
		removeAllChildren(true);
	}

}
