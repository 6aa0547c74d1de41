// Stand-in for the cocos2d-android engine (not the real library): runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int current;

	protected CCSequence(CCFiniteTimeAction[] actions) {
		this.actions = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		current = 0;
		actions[0].start(aTarget);
	}

	/**
	 * Each action starts only when the one before reports done, so timing follows the actions;
	 * cocos2d instead splits one fixed duration between them.
	 */
	@Override
	public void step(float dt) {
		actions[current].step(dt);
		if (actions[current].isDone() && ++current < actions.length)
			actions[current].start(target);
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}
}
