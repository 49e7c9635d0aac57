// Stand-in for the cocos2d-android engine: an action that runs over a duration. A node that runs it
// steps it on each of the director's ticks while the node is in the running scene.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction {
	protected final float duration;
	protected CCNode target;
	private float elapsed;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	public void start(CCNode node) {
		target = node;
		elapsed = 0;
	}

	public void step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	/** t runs from 0 to 1 over the duration. */
	protected abstract void update(float t);
}
