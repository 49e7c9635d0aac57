// Stand-in for the cocos2d-android engine: moves a node's position to a point over a duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	private final CGPoint endPosition;
	private CGPoint startPosition;

	private CCMoveTo(float duration, CGPoint position) {
		super(duration);
		endPosition = position;
	}

	public static CCMoveTo action(float duration, CGPoint position) {
		return new CCMoveTo(duration, position);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		startPosition = node.getPosition();
	}

	@Override
	protected void update(float t) {
		target.setPosition(startPosition.x + (endPosition.x - startPosition.x) * t,
				startPosition.y + (endPosition.y - startPosition.y) * t);
	}
}
