// Stand-in for the cocos2d-android engine (not the real library): the game's view. It draws nothing; it makes its
// activity the director's and hands touches to the running scene in the engine's coordinates (y up from the bottom).
package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCGLSurfaceView extends View {
	private CCMenuItemImage touchedItem;

	public CCGLSurfaceView(Context context) {
		super(context);
		CCDirector.sharedDirector().setActivity((Activity) context);
	}

	// A visible menu item under the finger takes the touch and is activated when the finger lifts;
	// other touches go to every touch-enabled layer.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		if (scene == null)
			return true;
		List<CCLayer> layers = new ArrayList<CCLayer>();
		collectLayers(scene, layers);
		float x = event.getX();
		float y = CCDirector.sharedDirector().winSize().height - event.getY();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchedItem = null;
			for (CCLayer layer : layers) {
				CCMenuItemImage item = layer instanceof CCMenu && layer.getVisible() ? ((CCMenu) layer).itemForTouch(x, y) : null;
				if (item != null)
					touchedItem = item;
			}
		}
		if (touchedItem != null) {
			if (action == MotionEvent.ACTION_UP) {
				CCMenuItemImage item = touchedItem;
				touchedItem = null;
				item.activate();
			}
			return true;
		}
		for (CCLayer layer : layers) {
			if (!layer.isTouchEnabled())
				continue;
			if (action == MotionEvent.ACTION_DOWN)
				layer.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				layer.ccTouchesMoved(event);
			else if (action == MotionEvent.ACTION_UP)
				layer.ccTouchesEnded(event);
		}
		return true;
	}

	private static void collectLayers(CCNode node, List<CCLayer> layers) {
		if (node instanceof CCLayer)
			layers.add((CCLayer) node);
		for (CCNode child : node.getChildren())
			collectLayers(child, layers);
	}
}
