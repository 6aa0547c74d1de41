// Stand-in for the cocos2d-android engine (not the real library): an action that a node runs for a while.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction {
	protected CCNode target;

	public void start(CCNode aTarget) {
		target = aTarget;
	}

	public CCNode getTarget() {
		return target;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();
}
