/*
 * Shows the result screen after a run, and any touch starts the next run. The constructor shows
 * the banner and switches to the game-over tune. gameLevel 0 gets a score and best-score layout
 * with a replay button. Any other level gets a win or lose graphic with a next-level or replay
 * button. The best score is then updated and saved. On touch, a win advances gameLevel, capped at
 * 16, and a new GameScreen fades in.
 */
package org.caldario.Highway.Rider;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;

public class EvalScreen extends CCLayer {
	private float rate_x, rate_y;
	private float scale_x,scale_y;
	
	public EvalScreen()	{
		Global.g_Activity.showBanner();
		scale_x = Global.shared().getScaled_x();
		scale_y = Global.shared().getScaled_y();
		
		init();
		
		musicPlay();
	}
	
	private void musicPlay(){
		// Pausing first means that if the game-over tune is already the current track,
		// playBackgroundMusic resumes it; any other track is released and this one starts looping.
		Global.g_Music.stopBackgroundMusic();
		Global.g_Music.playBackgroundMusic(R.raw.gameovertune);
	}
	
	private void soundPlay(){
		Global.g_Music.playSoundEffect(R.raw.button);
	}

	private void init() {		
		CGSize s = CCDirector.sharedDirector().winSize();
		// Both are read before the update below, so the best label shows the record before this
		// run: best 120 and score 150 show 120, then bestScore becomes 150.
		int gamescore = Global.shared().gamescore;
		int highScore = Global.shared().bestScore;
		
		if(Global.shared().gameLevel == 0){
			CCSprite bg_1 = CCSprite.sprite("gfx/icecream_gameover.png");
			bg_1.setScaleX(scale_x);
			bg_1.setScaleY(scale_y);
			bg_1.setPosition(s.width/2, s.height/2);
			addChild(bg_1, 0);
		
			CCLabel gameScoreLabel = CCLabel.makeLabel(String.format("%d", gamescore), "American Typewriter", 40*scale_y);
			gameScoreLabel.setPosition(s.width/2, s.height*2/5);
			addChild(gameScoreLabel, 1);			
			CCLabel highScoreLabel = CCLabel.makeLabel(String.format("%d", highScore), "American Typewriter", 40*scale_y);
			// Positions are fractions of the window; on 320x480 the score sits at (160, 192), the
			// best score at (176, 76.8) and the replay button at (160, 33.6).
			highScoreLabel.setPosition(s.width*1.1f/2, s.height*0.8f/5);
			addChild(highScoreLabel, 1);
			
			CCSprite replayButton = CCSprite.sprite("gfx/btn_replay.png");
			replayButton.setScaleX(scale_x);
			replayButton.setScaleY(scale_y);
			replayButton.setPosition(s.width/2, s.height*0.7f/10);
			addChild(replayButton, 1);
		}else{
			//background
			CCSprite bg_1 = CCSprite.sprite("gfx/bg_gameover_01.png");
			bg_1.setScaleX(scale_x);
			bg_1.setScaleY(scale_y);
			bg_1.setPosition(s.width/2, s.height/2);
			addChild(bg_1, 0);
			
			CCSprite label; CCSprite button;
			// The same isWin flag later decides in ccTouchesBegan whether the level advances.
			if(Global.shared().isWin){
				label = CCSprite.sprite("gfx/win.png");
				button = CCSprite.sprite("gfx/btn_nextlevel.png");
			}else{
				label = CCSprite.sprite("gfx/lose.png");
				button = CCSprite.sprite("gfx/btn_replay.png");
			}
			
			label.setScaleX(scale_x);
			label.setScaleY(scale_y);
			label.setPosition(s.width/2, s.height*8.5f/10);
			addChild(label, 1);
			
			button.setScaleX(scale_x);
			button.setScaleY(scale_y);
			button.setPosition(s.width/2, s.height*1.5f/10);
			addChild(button, 1);
			
			CCSprite icecar = CCSprite.sprite("gfx/icecreamtruck.png");
			icecar.setScaleX(scale_x*1.3f);
			icecar.setScaleY(scale_y*1.3f);
			icecar.setPosition(s.width / 2, s.height / 2);
			addChild(icecar, 1);
		}
		
		setIsTouchEnabled(true);
		
		// Only a strictly higher score replaces the record, so a tie leaves it unchanged;
		// saveUserInfo also rewrites every level flag.
		if(gamescore > highScore)
			Global.shared().bestScore = Global.shared().gamescore;
		Global.shared().saveUserInfo();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		if(Global.shared().isWin){
			Global.shared().gameLevel++;
			// A win at level 16 yields 17, which is clamped back to 16, so the last level replays.
			if(Global.shared().gameLevel > 16) Global.shared().gameLevel = 16;
		}
			
		soundPlay();
		System.gc();
		CCScene gameScene = CCScene.node();
		gameScene.addChild(new GameScreen());				
		// Fades over one second into a scene holding a new GameScreen.
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1, gameScene));
		
		return true;
	}
}
