// Stand-in for the cocos2d-android engine: a node of the scene graph. It draws nothing; it holds
// its children in z order, its scheduled selectors and its running actions, which the director's
// ticks drive while the node is in the running scene.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<>();
	private final List<Timer> timers = new ArrayList<>();
	private final List<CCIntervalAction> actions = new ArrayList<>();
	private CCNode parent;
	private int zOrder;
	private boolean isRunning;
	private CGPoint position = CGPoint.zero();
	private float scaleX = 1;
	private float scaleY = 1;
	protected CGSize contentSize = CGSize.make(0, 0);

	private static final class Timer {
		final String selector;
		final long interval;
		long elapsed;

		Timer(String selector, long interval) {
			this.selector = selector;
			this.interval = interval;
		}
	}

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z) {
			i--;
		}
		children.add(i, child);
		child.parent = this;
		child.zOrder = z;
		if (isRunning) {
			child.onEnter();
		}
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child)) {
			return;
		}
		if (isRunning) {
			child.onExit();
		}
		if (cleanup) {
			child.cleanup();
		}
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<>(children)) {
			removeChild(child, cleanup);
		}
	}

	private void cleanup() {
		timers.clear();
		actions.clear();
		for (CCNode child : children) {
			child.cleanup();
		}
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void onEnter() {
		isRunning = true;
		for (CCNode child : new ArrayList<>(children)) {
			child.onEnter();
		}
	}

	public void onExit() {
		for (CCNode child : new ArrayList<>(children)) {
			child.onExit();
		}
		isRunning = false;
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public void runAction(CCIntervalAction action) {
		action.start(this);
		actions.add(action);
	}

	/** Calls this node's public method selector(float dt) every interval seconds while it runs. */
	public void schedule(String selector, float interval) {
		unschedule(selector);
		timers.add(new Timer(selector, Math.round(interval * 1000)));
	}

	public void unschedule(String selector) {
		timers.removeIf(t -> t.selector.equals(selector));
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	/** One tick of the director: ms milliseconds have passed. */
	void tick(long ms) {
		for (Timer t : new ArrayList<>(timers)) {
			if (!isRunning || !timers.contains(t)) {
				continue;
			}
			t.elapsed += ms;
			if (t.elapsed >= t.interval) {
				float dt = t.elapsed / 1000f;
				t.elapsed = t.interval > 0 ? t.elapsed - t.interval : 0;
				callSelector(this, t.selector, float.class, dt);
			}
		}
		for (CCIntervalAction action : new ArrayList<>(actions)) {
			if (isRunning && actions.contains(action)) {
				action.step(ms / 1000f);
				if (action.isDone()) {
					actions.remove(action);
				}
			}
		}
		for (CCNode child : new ArrayList<>(children)) {
			if (child.isRunning && child.parent == this) {
				child.tick(ms);
			}
		}
	}

	/** Calls target's public method selector(arg): the engine names its callbacks by string. */
	public static void callSelector(Object target, String selector, Class<?> argType, Object arg) {
		try {
			target.getClass().getMethod(selector, argType).invoke(target, arg);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
