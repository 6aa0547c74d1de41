// Stand-in for the cocos2d-android engine (not the real library): a node of the scene tree. It draws nothing;
// it keeps its children in z order, its place, scale, rotation, visibility and opacity, and runs its schedules.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final Map<String, Timer> timers = new LinkedHashMap<String, Timer>();
	private int zOrder;
	private CGPoint position = CGPoint.make(0, 0);
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true, running;
	private int opacity = 255;

	private static class Timer {
		final Method method;
		final float interval;
		float elapsed;

		Timer(Method method, float interval) {
			this.method = method;
			this.interval = interval;
		}
	}

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		child.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
		if (running)
			child.onEnter();
	}

	/**
	 * The cleanup flag is ignored in this stub; in cocos2d, cleanup true also stops the child's
	 * running actions and unschedules its selectors.
	 */
	public void removeChild(CCNode child, boolean cleanup) {
		if (children.remove(child) && child.running)
			child.onExit();
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
	}

	public void onExit() {
		running = false;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
	}

	public boolean isRunning() {
		return running;
	}

	// Calls the named public method with dt every interval seconds while the node is in the running scene.
	public void schedule(String selector, float interval) {
		try {
			timers.put(selector, new Timer(getClass().getMethod(selector, float.class), interval));
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	void tick(float dt) {
		for (Map.Entry<String, Timer> entry : new ArrayList<Map.Entry<String, Timer>>(timers.entrySet())) {
			Timer timer = entry.getValue();
			if (!running || timers.get(entry.getKey()) != timer)
				continue;
			timer.elapsed += dt;
			if (timer.elapsed >= timer.interval) {
				timer.elapsed -= timer.interval;
				// The method gets the interval as dt, and the surplus time is carried over;
				// cocos2d passes the time that actually passed and resets the timer to zero. With
				// an interval of 0 this stub calls the method every tick with 0.
				call(this, timer.method, timer.interval);
			}
		}
		for (CCNode child : new ArrayList<CCNode>(children))
			if (child.running)
				child.tick(dt);
	}

	protected static void call(Object target, Method method, Object arg) {
		try {
			method.invoke(target, arg);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void runAction(CCFiniteTimeAction action) {
		CCActionManager.sharedManager().addAction(action, this);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public int getOpacity() {
		return opacity;
	}
}
