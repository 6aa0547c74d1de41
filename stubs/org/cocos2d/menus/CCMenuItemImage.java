// Stand-in for the cocos2d-android engine (not the real library): a button that calls its selector on its target.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class CCMenuItemImage extends CCSprite {
	private Object target;
	private Method selector;

	public static CCMenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
		CCMenuItemImage item = new CCMenuItemImage();
		item.setTexture(CCTextureCache.sharedTextureCache().addImage(normalImage));
		item.target = target;
		try {
			item.selector = target.getClass().getMethod(selector, Object.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
		return item;
	}

	public void activate() {
		call(target, selector, this);
	}
}
