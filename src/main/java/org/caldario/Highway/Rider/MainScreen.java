package org.caldario.Highway.Rider;

import android.content.Intent;
import android.net.Uri;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Builds the title screen and routes each button to the next scene. The constructor shows the
 * banner and creates the shared GameUtils on first use, then plays the title track. It lays out
 * the background and a four-item menu whose callbacks are named by string. Each callback plays a
 * click and fades into a new scene: onInfo opens InfoScreen, onHighway starts GameScreen at level
 * 0 and onRoute opens MenuScreen. onMore opens a store page through the activity context. The info
 * button slides to the lower left over one second.
 */
public class MainScreen extends CCLayer {
	float scale_x,scale_y;
	float rate_x, rate_y;
	
	public MainScreen() {
		Global.g_Activity.showBanner();
		
		scale_x = Global.shared().getScaled_x();
		scale_y = Global.shared().getScaled_y();
		rate_x = Global.shared().getRate_x();
		rate_y = Global.shared().getRate_y();
		
		// MainScreen is the first scene run, so the helper is created here before any other screen
		// calls g_Music.
		if (Global.g_Music == null)
			Global.g_Music = new GameUtils();
		// When returning from a screen that left this track current, GameUtils resumes it instead
		// of restarting.
		Global.g_Music.playBackgroundMusic(R.raw.icecreamtruck);

		initDrawable();
	}

	private void initDrawable() {		
		CGSize s = CCDirector.sharedDirector().winSize();
		//Background
		
		CCSprite bg = CCSprite.sprite("gfx/icecreamtrucktitlescreen.png");
		bg.setScaleX(scale_x); 
		bg.setScaleY(scale_y); 
		bg.setPosition(s.width/2, s.height/2);
		addChild(bg, 0);
		
		
		//Menu items
		CCMenuItemImage  infoBtn = CCMenuItemImage.item("gfx/info.png",
				"gfx/info.png",
				this, "onInfo");
		// On 320x480, rate_y is 0.46875 and scale_y is 1, so the button starts near (140, 73.4)
		// before the move below shifts it.
		infoBtn.setPosition(100 + s.width / 8, 50 * rate_y * scale_y + 50);
		
				
		CCMenuItemImage  playButton = CCMenuItemImage.item("gfx/high_way_btn.png",
				"gfx/high_way_btn.png",
				this, "onHighway");
		playButton.setScaleX(scale_x);		
		playButton.setScaleY(scale_y);		
		// On 320x480 these give x about 208.3, and y 215.6, 150 and 84.4 for the three buttons,
		// stacking them down the right side.
		playButton.setPosition( 500 * rate_x * scale_x, 460 * rate_y * scale_y);
		
		CCMenuItemImage  levelButton = CCMenuItemImage.item("gfx/route_btn.png",
				"gfx/route_btn.png",
				this, "onRoute");
		levelButton.setScaleX(scale_x);		
		levelButton.setScaleY(scale_y);		
		levelButton.setPosition(500 * rate_x * scale_x, 320 * rate_y * scale_y);
		
		CCMenuItemImage  moreButton = CCMenuItemImage.item("gfx/more_game_btn.png",
				"gfx/more_game_btn.png",
				this, "onMore");
		moreButton.setScaleX(scale_x);		
		moreButton.setScaleY(scale_y);		
		moreButton.setPosition(500 * rate_x * scale_x, 180 * rate_y * scale_y);
		
		
		CCMenu menu = CCMenu.menu(infoBtn, playButton, levelButton, moreButton);
		// With the menu at the origin, item positions read as window coordinates.
		menu.setPosition(0, 0);
		addChild(menu, 1);
		
		infoBtn.setVisible(true);
		levelButton.setVisible(true);
		moreButton.setVisible(true);
		
		
		// Moves the info button to (40, 24) on a 320x480 window over one second.
		CCIntervalAction moveAction = CCMoveTo.action(1.0f, CGPoint.ccp(s.width/8, s.height/20));
		infoBtn.runAction(moveAction);
		
	}
	
	public void onInfo(Object sender) {
		buttonSoundPlay();
		System.gc();
		CCScene gameScene = CCScene.node();
		gameScene.addChild(new InfoScreen());				
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1, gameScene));
	}
	
	public void onNarrator(Object sender) {
		buttonSoundPlay();
		System.gc();
		CCScene gameScene = CCScene.node();
		gameScene.addChild(new NarratorScreen());				
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1, gameScene));
	}

	public void onHighway(Object sender) {
		// Level 0 picks the mode EvalScreen shows with score and best-score labels.
		Global.shared().gameLevel = 0;
		buttonSoundPlay();
		System.gc();
		CCScene gameScene = CCScene.node();
		gameScene.addChild(new GameScreen());				
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1, gameScene));	
	}
	
	public void onRoute(Object sender) {
		buttonSoundPlay();
		System.gc();
		CCScene gameScene = CCScene.node();
		gameScene.addChild(new MenuScreen());				
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1, gameScene));	
	}
	
	public void onMore(Object sender){
		buttonSoundPlay();
		
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
		// Uses the activity stored in CarDriver.mContext, since a layer has no context of its own.
		CarDriver.mContext.startActivity(browserIntent);
	}
	
	private void buttonSoundPlay(){
		Global.g_Music.playSoundEffect(R.raw.button);
	}
	
	@Override
	public void onEnter(){
		super.onEnter(); 
	}
	
	@Override
	public void onExit(){
		super.onExit();
	}
}
