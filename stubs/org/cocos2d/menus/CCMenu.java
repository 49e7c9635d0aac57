// Stand-in for the cocos2d-android engine: a touch-enabled layer of buttons. It takes a touch that
// goes down on an enabled item's box and activates the item when the touch ends on it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
	private CCMenuItemImage selectedItem;

	public static CCMenu menu(CCMenuItemImage... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItemImage item : items) {
			menu.addChild(item);
		}
		menu.setIsTouchEnabled(true);
		return menu;
	}

	/** The enabled item whose box, in world coordinates, holds the touch. */
	private CCMenuItemImage itemForTouch(MotionEvent event) {
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		for (CCNode child : getChildren()) {
			CCMenuItemImage item = (CCMenuItemImage) child;
			float x = 0;
			float y = 0;
			for (CCNode node = item; node != null; node = node.getParent()) {
				x += node.getPosition().x;
				y += node.getPosition().y;
			}
			if (item.isEnabled() && Math.abs(touch.x - x) <= item.getContentSize().width * item.getScaleX() / 2
					&& Math.abs(touch.y - y) <= item.getContentSize().height * item.getScaleY() / 2) {
				return item;
			}
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = itemForTouch(event);
		return selectedItem != null;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (selectedItem != null && itemForTouch(event) == selectedItem) {
			selectedItem.activate();
		}
		selectedItem = null;
		return true;
	}
}
