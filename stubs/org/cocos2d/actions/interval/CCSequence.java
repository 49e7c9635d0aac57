// Stand-in for the cocos2d-android engine: runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCIntervalAction[] actions;
	private int current;

	private CCSequence(CCIntervalAction[] actions) {
		super(0);
		this.actions = actions;
	}

	public static CCSequence actions(CCIntervalAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		current = 0;
		actions[0].start(node);
	}

	@Override
	public void step(float dt) {
		actions[current].step(dt);
		if (actions[current].isDone() && ++current < actions.length) {
			actions[current].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	@Override
	protected void update(float t) {
	}
}
