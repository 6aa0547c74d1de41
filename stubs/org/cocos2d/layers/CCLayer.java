// Stand-in for the cocos2d-android engine (not the real library): a node that can take touches and, while it is
// in the running scene, the activity's accelerometer.
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean touchEnabled, accelerometerEnabled;

	private final SensorEventListener accelerometer = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * In this stub the method only stores the flag, whereas cocos2d-android also adds or removes
	 * the layer with its touch dispatcher while the layer is running.
	 */
	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setIsAccelerometerEnabled(boolean enabled) {
		if (isRunning() && enabled != accelerometerEnabled)
			listen(enabled);
		accelerometerEnabled = enabled;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (accelerometerEnabled)
			listen(true);
	}

	@Override
	public void onExit() {
		if (accelerometerEnabled)
			listen(false);
		super.onExit();
	}

	private void listen(boolean on) {
		SensorManager sensors = (SensorManager) CCDirector.sharedDirector().getActivity().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (on && sensor != null)
			sensors.registerListener(accelerometer, sensor, SensorManager.SENSOR_DELAY_GAME);
		else
			sensors.unregisterListener(accelerometer);
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
	}
}
