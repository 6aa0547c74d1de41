// Stand-in for the cocos2d-android engine's SoundEngine (not the real library): it plays nothing, but logs
// (tag "SoundEngine") each music start, pause, resume and release and each effect, with the resource id.
package org.cocos2d.sound;

import android.content.Context;
import android.util.Log;

public class SoundEngine {
	private static final String TAG = "SoundEngine";
	private static SoundEngine _shared;
	private int music;

	public static SoundEngine sharedEngine() {
		if (_shared == null)
			_shared = new SoundEngine();
		return _shared;
	}

	/**
	 * Ignores loop; the real engine repeats the music when loop is true.
	 */
	public void playSound(Context context, int resId, boolean loop) {
		music = resId;
		Log.i(TAG, "play music " + resId);
	}

	public void pauseSound() {
		Log.i(TAG, "pause music " + music);
	}

	public void resumeSound() {
		Log.i(TAG, "resume music " + music);
	}

	public void realesSound(int resId) {
		Log.i(TAG, "release music " + resId);
	}

	public void realesAllSounds() {
		Log.i(TAG, "release music " + music);
	}

	public void playEffect(Context context, int resId) {
		Log.i(TAG, "effect " + resId);
	}

	public void realesAllEffects() {
		Log.i(TAG, "release effects");
	}
}
