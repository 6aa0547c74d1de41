// Stand-in for the cocos2d-android engine (not the real library): a scene change. Nothing is drawn, so there is
// no fade: once entered, it hands over to its scene.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCFadeTransition extends CCScene {
	private final CCScene inScene;

	/**
	 * Duration ignored; the real transition fades over it.
	 */
	public CCFadeTransition(float duration, CCScene scene) {
		inScene = scene;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		CCDirector.sharedDirector().replaceScene(inScene);
	}
}
