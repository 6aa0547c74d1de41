/*
 * Wraps the shared cocos2d SoundEngine for one looping background track plus one-shot effects.
 * g_resId holds the current track id, with 0 meaning none, so a repeat request for the same track
 * resumes it instead of restarting it.
 */
package org.caldario.Highway.Rider;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class GameUtils {
	private int g_resId = 0;
	private SoundEngine m_SoundEngine = SoundEngine.sharedEngine();
	
	public void playBackgroundMusic(int resId){
		// Three cases: none playing starts the track; a different track is released first; the
		// same id resumes after stopBackgroundMusic.
		if(g_resId == 0){
			m_SoundEngine.playSound(CCDirector.sharedDirector().getActivity(), resId, true);
			g_resId = resId;
		}else
		if(g_resId != resId){
			m_SoundEngine.realesSound(g_resId);
			m_SoundEngine.playSound(CCDirector.sharedDirector().getActivity(), resId, true);
			g_resId = resId;
		}else
		if(g_resId == resId){
			m_SoundEngine.resumeSound();
		}
	}
	
	public void stopBackgroundMusic(){
		m_SoundEngine.pauseSound();
	}
	
	public void playSoundEffect(int resId){
		m_SoundEngine.playEffect(CCDirector.sharedDirector().getActivity(), resId);
	}
	
	public void releaseAll(){
		m_SoundEngine.realesAllSounds();
		m_SoundEngine.realesAllEffects();
		// Cleared so the next playBackgroundMusic call takes the first branch and starts playback
		// anew.
		g_resId = 0;
	}
}
