// Stand-in for the cocos2d-android engine: a button with a picture from the app's assets. Its
// content size is the normal picture's; activate() calls target's public method selector(Object).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGSize;

public class CCMenuItemImage extends CCNode {
	private Object target;
	private String selector;
	private boolean isEnabled = true;

	public static CCMenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
		CCMenuItemImage item = new CCMenuItemImage();
		CGSize size = CCTextureCache.sharedTextureCache().addImage(normalImage);
		CCTextureCache.sharedTextureCache().addImage(selectedImage);
		item.contentSize = CGSize.make(size.width, size.height);
		item.target = target;
		item.selector = selector;
		return item;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void activate() {
		if (isEnabled) {
			callSelector(target, selector, Object.class, this);
		}
	}
}
