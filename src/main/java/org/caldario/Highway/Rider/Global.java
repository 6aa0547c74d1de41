/*
 * Holds state shared across screens in a lazily created singleton. It keeps the level, score, best
 * score, win flag and 16 per-level flags. loadUserInfo reads the best score and flags from
 * SharedPreferences and keeps that store, so it must run before saveUserInfo writes them back.
 * Static fields carry the activity and the music helper, and the scale helpers map a 320x480
 * layout onto the real window size.
 */
package org.caldario.Highway.Rider;

import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class Global {
	public enum CONTROL_METHOD {
		BY_FINGER,
		BY_ACCELERATOR
	};
	
	public enum OBSTACLE_KIND{
		YELLOW_CAR,
		RED_CAR,
		ARROW_1,
		ARROW_2,
		ARROW_3,
		TRAFFIC_CONE,
		OIL_SLICK,
		ICECREAM_1,
		ICECREAM_2,
		ICECREAM_3,
		ICECREAM_4
	};
	
	public final static String best_score = "bestscore";
	/**
	 * Index-aligned with levelWinFlg; both persistence loops assume exactly 16 entries.
	 */
	public static final String[] level_flags = {"lf_1", "lf_2", "lf_3", "lf_4", "lf_5", "lf_6"
		, "lf_7", "lf_8", "lf_9", "lf_10", "lf_11", "lf_12"
		, "lf_13", "lf_14", "lf_15", "lf_16"};
	
	private static Global _shared = null;
	public  static GameUtils g_Music = null;
	
	public static CarDriver g_Activity;
	
	public OBSTACLE_KIND obstacle_kind;
	
	public int gameLevel = 0;
	public  int gamescore = 0;
	public int bestScore = 0;
	public boolean isWin = false;
	public boolean levelWinFlg[]= new boolean[16];
	public SharedPreferences m_sp;
	
	/**
	 * Created on first call and then reused, so every screen sees the same level and score values.
	 */
	public static Global shared() {
		if (_shared == null)
			_shared = new Global();
		return _shared;
	}
	
	private Global() {
		for(int i = 0; i < 16; i ++) levelWinFlg[i] = false;
	}
	
	public float getScaled_x(){
		CGSize s = CCDirector.sharedDirector().winSize();
		// A 640-wide window gives 2.0, doubling sprites laid out for 320.
		return s.width / 320.0f;
	}
	
	public float getScaled_y(){
		CGSize s = CCDirector.sharedDirector().winSize();
		return s.height / 480.0f;
	}
	
	public float getRate_x(){
		// The cast forces float division; plain 200 / 480 would give integer 0. The result is
		// about 0.4167, and getRate_y gives 0.46875.
		return (float) 200 / 480;
	}
	
	public float getRate_y(){
		return (float) 300 / 640;
	}
	
	public void loadUserInfo(SharedPreferences sp){
		m_sp = sp;
		
		bestScore = sp.getInt(best_score, 0);
		for(int i = 0; i < 16; i ++){
			levelWinFlg[i] = sp.getBoolean(level_flags[i], false);
		}
	}
	
	public void saveUserInfo(){
		SharedPreferences.Editor ed = m_sp.edit();
		
		ed.putInt(best_score, bestScore);
		for(int i = 0; i < 16; i ++){
			ed.putBoolean(level_flags[i], levelWinFlg[i]);
		}
		// commit writes synchronously, so the saved score survives an immediate exit.
		ed.commit();
	}
}
