// Stand-in for the cocos2d-android engine (not the real library): runs one scene at a time on the activity's
// main thread, with a frame loop (a Handler, about 60 frames a second) that runs its schedules and actions.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final long FRAME_MS = 16;
	private static CCDirector _shared;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private CCScene runningScene;
	private boolean attached, looping;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		public void run() {
			handler.postDelayed(this, FRAME_MS);
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			if (runningScene != null)
				((CCNode) runningScene).tick(dt);
			CCActionManager.sharedManager().update(dt);
		}
	};

	public static CCDirector sharedDirector() {
		if (_shared == null)
			_shared = new CCDirector();
		return _shared;
	}

	// CCGLSurfaceView makes the activity that it is made with the director's.
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public void attachInView(CCGLSurfaceView view) {
		stopLoop();
		attached = true;
		startLoop();
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	public void replaceScene(CCScene scene) {
		if (runningScene != null)
			runningScene.onExit();
		runningScene = scene;
		scene.onEnter();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void onPause() {
		stopLoop();
	}

	public void onResume() {
		if (attached)
			startLoop();
	}

	public void end() {
		stopLoop();
		attached = false;
		if (runningScene != null)
			runningScene.onExit();
		runningScene = null;
	}

	private void startLoop() {
		if (looping)
			return;
		looping = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}

	private void stopLoop() {
		looping = false;
		handler.removeCallbacks(frame);
	}
}
