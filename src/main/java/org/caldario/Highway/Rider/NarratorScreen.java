/*
 * Shows a two-line notice as a centred label, with the full-screen background image acting as a
 * single button that fades back to MainScreen over one second; scene() wraps a new layer in a
 * scene for callers that need one.
 */
package org.caldario.Highway.Rider;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class NarratorScreen extends CCLayer {
	
	public static CCScene scene() {

		CCScene scene = CCScene.node();
		scene.addChild(new NarratorScreen());
		return scene;
	}
	
	/**
	 * Joins the two fragments with a newline so the label shows two lines.
	 */
	String noticeText = 
			String.format("%s\n%s",
					          "This is notice that ",
					          "show how to play.");

	public NarratorScreen() {
		
		Global.g_Activity.showBanner();
		CarDriver.m_Val_Ad = 1;
		
		init();
	}

	public void init() {
		float fullWidth =  CCDirector.sharedDirector().winSize().width;
		float fullHeight = CCDirector.sharedDirector().winSize().height;
	
		CCSprite bkSprite = CCSprite.sprite("gfx/alpha.png");
		bkSprite.setPosition(fullWidth / 2, fullHeight / 2);
		addChild(bkSprite, 0);
		
		CCLabel.TextAlignment textAlign = CCLabel.TextAlignment.CENTER;
		CGSize labelSize = CGSize.make(250, 50);
		
		// The label is 250 by 50 with centred text, placed 50 units above screen centre and added
		// at z-order 10, so it draws over the button menu added later at the default order.
		CCLabel label = CCLabel.makeLabel(noticeText, labelSize, textAlign, "alias", 24);
		label.setPosition(fullWidth/2, fullHeight/2 + 50);
		ccColor3B color = ccColor3B.ccc3(5, 255, 200);
		label.setColor(color);
		addChild(label, 10);

		// the full-screen background image doubles as the button that returns to the main screen
		CCMenuItemImage backItemImage = CCMenuItemImage.item("gfx/bg_gameover_01.png",
				"gfx/bg_gameover_01.png", this, "goBack");
		backItemImage.setScaleX(Global.shared().getScaled_x());
		backItemImage.setScaleY(Global.shared().getScaled_y());
		CCMenu menu = CCMenu.menu(backItemImage);
		menu.setPosition(fullWidth/2, fullHeight/2);
		addChild(menu);
		
	}

	public void goBack(Object sender) {

		System.gc();
		CCScene scene = CCScene.node();
		scene.addChild(new MainScreen());
		CCDirector.sharedDirector().replaceScene(
				new CCFadeTransition(1.0f, scene));
	}
}
