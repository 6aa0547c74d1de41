// Stand-in for the cocos2d-android engine (not the real library): steps the running actions of nodes that are
// in the running scene, each frame.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
	private static CCActionManager _shared;
	private final List<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();

	public static CCActionManager sharedManager() {
		if (_shared == null)
			_shared = new CCActionManager();
		return _shared;
	}

	public void addAction(CCFiniteTimeAction action, CCNode target) {
		action.start(target);
		actions.add(action);
	}

	public void removeAllActions() {
		actions.clear();
	}

	public void update(float dt) {
		for (CCFiniteTimeAction action : new ArrayList<CCFiniteTimeAction>(actions)) {
			if (!action.getTarget().isRunning())
				continue;
			action.step(dt);
			if (action.isDone())
				actions.remove(action);
		}
	}
}
