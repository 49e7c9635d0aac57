// Stand-in for the cocos2d-android engine: a picture from the app's assets. It draws nothing; its
// content size is the picture's, and a missing picture fails.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	public static CCSprite sprite(String filepath) {
		CCSprite sprite = new CCSprite();
		CGSize size = CCTextureCache.sharedTextureCache().addImage(filepath);
		sprite.contentSize = CGSize.make(size.width, size.height);
		return sprite;
	}
}
