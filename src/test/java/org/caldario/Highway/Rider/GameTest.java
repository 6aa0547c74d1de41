package org.caldario.Highway.Rider;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;

// Launches CarDriver as Android does and plays it as a player would: touches on the game view, tilts, time.
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<CarDriver> controller;
	protected CarDriver activity;
	private SensorManager sensors;
	private Sensor accelerometer;

	protected CarDriver launch() {
		Global.g_Music = null; // no sound helper yet, as in a new process
		controller = Robolectric.buildActivity(CarDriver.class).setup();
		activity = controller.get();
		sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric has no accelerometer until one is added. The layers look it up with
		// getDefaultSensor when they start listening.
		accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).setName("a").build();
		shadowOf(sensors).addSensor(accelerometer);
		return activity;
	}

	// The layer of the running scene: MainScreen, GameScreen, ...
	protected static CCNode screen() {
		// The first child of the running scene.
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	protected static CCTexture2D texture(String name) {
		// The same cache the game uses, so textures can be compared with == .
		return CCTextureCache.sharedTextureCache().addImage("gfx/" + name + ".png");
	}

	// The running screen's children that show the named picture.
	protected static List<CCNode> shown(String name) {
		List<CCNode> found = new ArrayList<CCNode>();
		for (CCNode child : screen().getChildren())
			if (child instanceof CCSprite && ((CCSprite) child).getTexture() == texture(name))
				found.add(child);
		return found;
	}

	// Where the named picture stands on the screen, its parents' positions added.
	private static CGPoint where(CCNode node, String name, float x, float y) {
		x += node.getPosition().x;
		y += node.getPosition().y;
		if (node instanceof CCSprite && ((CCSprite) node).getTexture() == texture(name))
			return CGPoint.ccp(x, y);
		for (CCNode child : node.getChildren()) {
			CGPoint p = where(child, name, x, y);
			if (p != null)
				return p;
		}
		return null;
	}

	protected static CGPoint where(String name) {
		return where(CCDirector.sharedDirector().getRunningScene(), name, 0, 0);
	}

	protected void tap(String name) {
		CGPoint p = where(name);
		tap(p.x, p.y);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	// x and y in the engine's coordinates, y up from the bottom of the screen
	protected void touch(int action, float x, float y) {
		float height = CCDirector.sharedDirector().winSize().height;
		// Android's y runs down from the top, so it is flipped. Down and event times are 0.
		gameView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, height - y, 0));
	}

	protected View gameView() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	// CarDriver adds the banner AdView to the window after the game view.
	protected View banner() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
	}

	// Starts level 1 to 16 from the route menu, or the endless game (0) from the title's Highway button.
	protected GameScreen startGame(int level) {
		launch();
		if (level == 0) {
			tap("high_way_btn");
		} else {
			tap("route_btn");
			// The level buttons exist only once the route menu is showing.
			tap("level_btn_" + level);
		}
		return (GameScreen) screen();
	}

	// Plays while the game runs: obstacles of the given kinds are put on the car, the others moved off the road.
	protected void drive(double seconds, Global.OBSTACLE_KIND... onto) {
		// The game is played in 0.05 s steps and stops early once the game screen is gone.
		// Obstacles are placed before each step, so the frame sees them on the car.
		for (double t = 0; t < seconds && screen() instanceof GameScreen; t += 0.05) {
			CCSprite car = field(screen(), "myCar");
			for (Obstacle obstacle : GameTest.<List<Obstacle>>field(screen(), "aObstacle")) {
				if (Arrays.asList(onto).contains(obstacle.obstacle_kind))
					obstacle.mSprite.setPosition(car.getPosition().x, car.getPosition().y);
				else
					obstacle.mSprite.setPosition(-1000, -1000);
			}
			idle(0.05);
		}
	}

	protected static float gameTime() {
		return field(screen(), "gameTime");
	}

	protected static int hearts() {
		// One heartcontainer_1 sprite per heart left.
		return shown("heartcontainer_1").size();
	}

	protected static void show(CCLayer layer) {
		CCScene scene = CCScene.node();
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	protected void tilt(float x) {
		// Only x steers. z is gravity, as when the device lies flat.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 9.8f }).setTimestamp(1).build(), accelerometer);
	}

	protected static void idle(double seconds) {
		// Advances the main looper's clock, which runs the director's frames. Times below 1 ms are
		// dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object object, String name) {
		try {
			// Finds only fields declared on the object's own class, not on its superclasses.
			Field f = object.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(object);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test instead of raising a checked exception.
			throw new AssertionError(e);
		}
	}
}
