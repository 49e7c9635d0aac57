// Stand-in for the cocos2d-android engine: calls its target's public method selector(Object sender)
// with the node that runs it.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCIntervalAction {
	private final Object callTarget;
	private final String selector;

	private CCCallFuncN(Object callTarget, String selector) {
		super(0);
		this.callTarget = callTarget;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	protected void update(float t) {
		CCNode.callSelector(callTarget, selector, Object.class, target);
	}
}
