/*
 * Builds the route-selection layer: a scaled background and title, a back button, and a
 * four-by-four grid of sixteen level buttons, each with a star shown only for levels whose win
 * flag is set. A level button stores its 1-based number in Global's gameLevel and then fades over
 * one second into a new GameScreen. The back button swaps straight to a new MainScreen. Both paths
 * play the button sound and call System.gc() first.
 */
package org.caldario.Highway.Rider;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;

public class MenuScreen extends CCLayer{
	/**
	 * Per-axis factors cached from Global; sprite sizes use only scale_*, while grid positions
	 * multiply by both scale_* and rate_*.
	 */
	private float scale_x, scale_y;
	private float rate_x, rate_y;
	private CCMenuItemImage btn[];
	private CCSprite levelWinImg[];
	
	public MenuScreen() {
		
		Global.g_Activity.showBanner();
		CarDriver.m_Val_Ad = 1;
		// These must be set before initDrawable and createLevelButton, which read them; calling
		// those first would lay everything out with the float default of zero.
		scale_x   = Global.shared().getScaled_x();
		scale_y   = Global.shared().getScaled_y();
		rate_x    = Global.shared().getRate_x();
		rate_y    = Global.shared().getRate_y();

		initDrawable();
		createLevelButton();
		musicPlay();
		
	}
	
	private void musicPlay() {
	}

	public void initDrawable() {
		CGSize size = CCDirector.sharedDirector().winSize();

		CCSprite bg = CCSprite.sprite("gfx/bg_gameover_01.png");
		bg.setScaleX(scale_x);
		bg.setScaleY(scale_y);
		bg.setPosition(size.width/2.0f, size.height/2.0f);
		addChild(bg, 0);
		
		CCSprite pick = CCSprite.sprite("gfx/label_pick_route.png");
		pick.setScaleX(scale_x);
		pick.setScaleY(scale_y);
		pick.setPosition(size.width/2.0f, size.height * 18 / 20.0f);
		addChild(pick, 0);

		CCMenuItemImage back = CCMenuItemImage.item("gfx/backbutton.png",
				"gfx/backbutton.png", this, "onBack");
		back.setScaleX(scale_x * 0.5f);
		back.setScaleY(scale_y * 0.5f);
		back.setPosition(size.width / 9.0f, size.height * 18 / 20.0f);

		// The back item gets its own menu at z-order 1, pinned at (0,0) so the item's position
		// reads as layer coordinates.
		CCMenu menu = CCMenu.menu(back);
		menu.setPosition(0, 0);
		addChild(menu, 1);

	}
	
	public void createLevelButton(){
		btn = new CCMenuItemImage[16];
		levelWinImg = new CCSprite[16];
		
		for(int i = 0; i < 16; i++){
			String imgFile = String.format("gfx/level_btn_%d.png", i+1);
			// each button invokes its own onActionLevel_N handler by name
			String callFuncStr = String.format("onActionLevel_%d", i+1);
			btn[i] = CCMenuItemImage.item(imgFile, imgFile, this, callFuncStr);
			
			// Four columns 180 apart and four rows 200 apart before scaling: i=5 gives column 1,
			// row 1, so x=300 and y=600, then times the scale and rate factors.
			float x = (120 + (i%4)*180) * scale_x * rate_x;
			float y = (800 - (i/4)*200) * scale_y * rate_y;
			
			btn[i].setScaleX(scale_x * 0.5f);
			btn[i].setScaleY(scale_y * 0.5f);
			btn[i].setPosition(x, y);
			
			levelWinImg[i] = CCSprite.sprite("gfx/star_1.png");
			levelWinImg[i].setScaleX(scale_x * 0.7f);
			levelWinImg[i].setScaleY(scale_y * 0.7f);
			// The star sits 45 units right of and below its button centre, scaled the same way as
			// the grid.
			levelWinImg[i].setPosition(x + 45 * scale_x * rate_x, y - 45 * scale_y * rate_y);
			
			// Stars are built for every level but added only when the 0-based flag is true, so
			// button i+1 reads levelWinFlg[i].
			if(Global.shared().levelWinFlg[i]) addChild(levelWinImg[i], 1);
		}
		
		CCMenu menu = CCMenu.menu(btn[0], btn[1], btn[2], btn[3], btn[4], btn[5], btn[6], btn[7], btn[8], btn[9], btn[10], btn[11], btn[12], btn[13], btn[14], btn[15]);
		menu.setPosition(0, 0);
		addChild(menu);
	}

	public void  onBack (Object sender)
	{
		buttonSoundPlay();
		System.gc();
		CCScene scene = CCScene.node();
		scene.addChild(new MainScreen());
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Each handler name must match the string built in createLevelButton; the level is stored
	 * before onActionLevel constructs GameScreen, so it is already in Global when that screen is
	 * built.
	 */
	public void onActionLevel_1 (Object sender){
		Global.shared().gameLevel = 1;
		onActionLevel();
	}
	public void onActionLevel_2 (Object sender){
		Global.shared().gameLevel = 2;
		onActionLevel();
	}
	public void onActionLevel_3 (Object sender){
		Global.shared().gameLevel = 3;
		onActionLevel();
	}
	public void onActionLevel_4 (Object sender){
		Global.shared().gameLevel = 4;
		onActionLevel();
	}
	public void onActionLevel_5 (Object sender){
		Global.shared().gameLevel = 5;
		onActionLevel();
	}
	public void onActionLevel_6 (Object sender){
		Global.shared().gameLevel = 6;
		onActionLevel();
	}
	public void onActionLevel_7 (Object sender){
		Global.shared().gameLevel = 7;
		onActionLevel();
	}
	public void onActionLevel_8 (Object sender){
		Global.shared().gameLevel = 8;
		onActionLevel();
	}
	public void onActionLevel_9 (Object sender){
		Global.shared().gameLevel = 9;
		onActionLevel();
	}
	public void onActionLevel_10 (Object sender){
		Global.shared().gameLevel = 10;
		onActionLevel();
	}
	public void onActionLevel_11 (Object sender){
		Global.shared().gameLevel = 11;
		onActionLevel();
	}
	public void onActionLevel_12 (Object sender){
		Global.shared().gameLevel = 12;
		onActionLevel();
	}
	public void onActionLevel_13 (Object sender){
		Global.shared().gameLevel = 13;
		onActionLevel();
	}
	public void onActionLevel_14 (Object sender){
		Global.shared().gameLevel = 14;
		onActionLevel();
	}
	public void onActionLevel_15 (Object sender){
		Global.shared().gameLevel = 15;
		onActionLevel();
	}
	public void onActionLevel_16 (Object sender){
		Global.shared().gameLevel = 16;
		onActionLevel();
	}
	
	public void  onActionLevel ()
	{
		buttonSoundPlay();
		System.gc();
		CCScene scene = CCScene.node();
		scene.addChild(new GameScreen());
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1.0f, scene));
	}
	
	private void buttonSoundPlay(){
		
		Global.g_Music.playSoundEffect(R.raw.button);
	}

}
