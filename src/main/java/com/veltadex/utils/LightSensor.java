/*
 * Watches the ambient light sensor and also posts a delayed check message every time it starts.
 * The sensor events go to a LightSensorListener and the message to a LightSensorPollHandler, both
 * built with this instance. They reach its private state only through the static accessors, which
 * expose the sensor, manager, handler, callback and the paused and enabled flags. start must run
 * before stop, because only start assigns sensorManager.
 */
package com.veltadex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import unnamed.LightSensorListener;
import unnamed.LightSensorPollHandler;

public class LightSensor {
	
	private final int msgCheck = 1;

	private boolean enabled = true;
	
	private Sensor sensor;
	
	private SensorEventListener sensorListener = new LightSensorListener(this);
	
	private SensorManager sensorManager;
	
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
	 */
	private final int delayMillis = 1000 * 60 * 30; //半小时检查一次
	
	private Handler handler = new LightSensorPollHandler(this);
	
	private LightSensor.OnLightChanged listener;
	
	private boolean paused;

	public static Sensor getSensor(LightSensor lightSensor) {
		return lightSensor.sensor;
	}

	public static SensorEventListener getSensorListener(LightSensor lightSensor) {
		return lightSensor.sensorListener;
	}

	public static SensorManager getSensorManager(LightSensor lightSensor) {
		return lightSensor.sensorManager;
	}

	public static Handler getHandler(LightSensor lightSensor) {
		return lightSensor.handler;
	}

	public static LightSensor.OnLightChanged getListener(LightSensor lightSensor) {
		return lightSensor.listener;
	}

	public static boolean isPaused(LightSensor lightSensor) {
		return lightSensor.paused;
	}

	/**
	 * Returns the value it was given, not the previous one.
	 */
	public static boolean setEnabled(LightSensor lightSensor, boolean enabled) {
		lightSensor.enabled = enabled;
		return enabled;
	}

	public static boolean isEnabled(LightSensor lightSensor) {
		return lightSensor.enabled;
	}
	
	public void setOnLightChanged(LightSensor.OnLightChanged listener) {
		this.listener = listener;
	}
	
	@TargetApi(19)
	public void start(Context context) {
		paused = false;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// The fourth argument is a maximum report latency of 5,000,000 µs (5 s), which lets
			// the system batch events; that overload needs API 19.
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL, 5000000);
		} else {
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		
		// stop only unregisters the sensor listener and leaves this message queued.
		handler.sendEmptyMessageDelayed(msgCheck, delayMillis);
	}
	
	public void stop() {
		paused = true;
		sensorManager.unregisterListener(sensorListener);
	}

}
