// Stand-in for the cocos2d-android engine (not the real library): a layer of menu items.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItemImage... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItemImage item : items)
			menu.addChild(item);
		return menu;
	}

	// The topmost visible item under (x, y): menu position plus item position, texture size times scale, centred.
	public CCMenuItemImage itemForTouch(float x, float y) {
		CCMenuItemImage found = null;
		CGPoint menuPos = getPosition();
		for (CCNode child : getChildren()) {
			CCMenuItemImage item = (CCMenuItemImage) child;
			CGPoint pos = item.getPosition();
			float halfWidth = item.getTexture().getWidth() * item.getScaleX() / 2;
			float halfHeight = item.getTexture().getHeight() * item.getScaleY() / 2;
			// Ignores whether the item is enabled, unlike the engine.
			if (item.getVisible() && Math.abs(x - menuPos.x - pos.x) <= halfWidth
					&& Math.abs(y - menuPos.y - pos.y) <= halfHeight)
				found = item;
		}
		return found;
	}
}
