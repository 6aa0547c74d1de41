/*
 * Shows a full-screen how-to image scaled to the window, with the banner hidden while it is up.
 * Any touch plays the click sound and fades back to a new MainScreen over one second. That
 * MainScreen shows the banner again and resumes the title track if it is still current.
 */
package org.caldario.Highway.Rider;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;

public class InfoScreen extends CCLayer{
	float scale_x,scale_y;
	public InfoScreen(){
		// Runs on the UI thread via the activity, so the banner may vanish slightly after the
		// layer is built.
		Global.g_Activity.hideBanner();
		scale_x = Global.shared().getScaled_x();
		scale_y = Global.shared().getScaled_y();
		
		// Touch is enabled so ccTouchesBegan receives any tap on the image.
		setIsTouchEnabled(true);
		initDrawable();
		
		musicPlay();
	}
	
	private void initDrawable(){
		CGSize s = CCDirector.sharedDirector().winSize();
		//Background
		
		CCSprite bg = CCSprite.sprite("gfx/icecreamhowto.png");
		bg.setScaleX(scale_x); 
		bg.setScaleY(scale_y); 
		bg.setPosition(s.width/2, s.height/2);
		addChild(bg, 0);
	}
	
	private void musicPlay(){
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		buttonSoundPlay();
		System.gc();
		CCScene gameScene = CCScene.node();
		gameScene.addChild(new MainScreen());				
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1, gameScene));
		
		return true;
	}
	
	private void buttonSoundPlay(){
		Global.g_Music.playSoundEffect(R.raw.button);
	}
}
