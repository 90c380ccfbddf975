/*
 * Listens to the default light sensor between startListening and stopListening, toggling the
 * paused flag. Each start also posts a delayed timeout message. The constructor builds a
 * LightSensorListener and a LightSensorHandler around this object, and static accessors expose its
 * sensor, manager, handler, light listener and flags by operator reference. enabled starts true
 * and changes only through setEnabled.
 */
package com.veltadex.reader.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;

import unnamed.LightSensorHandler;
import unnamed.LightSensorListener;

public class LightSensorOperator {
	
	public interface OnLightChanged
	{
		void onLightChanged(float oldLight, float newLight);
	}
	
	private SensorEventListener sensorListener;
	private SensorManager sensorManager;
	private Handler timeoutHandler;
	private final int timeoutMessage = 0x01;
	
	private LightSensorOperator.OnLightChanged lightListener;
	
	private Sensor lightSensor;
	
	private boolean paused;
	private boolean enabled = true;
	
	// Number of milis for screen following sensor to timeout
	private final int timeoutMillis = 30 * 60 * 1000;
    
    public LightSensorOperator()
    {
    	sensorListener = new LightSensorListener(this);
        timeoutHandler = new LightSensorHandler(this);
    }
    
    /**
     * The sensor and manager accessors return null until startListening has run.
     */
    public static Sensor getLightSensor(LightSensorOperator operator)
    {
    	return operator.lightSensor;
    }
    
    public static SensorEventListener getSensorListener(LightSensorOperator operator)
    {
    	return operator.sensorListener;
    }
    
    public static SensorManager getSensorManager(LightSensorOperator operator)
    {
    	return operator.sensorManager;
    }
    
    public static Handler getTimeoutHandler(LightSensorOperator operator)
    {
    	return operator.timeoutHandler;
    }
    
    public static LightSensorOperator.OnLightChanged getLightListener(LightSensorOperator operator)
    {
    	return operator.lightListener;
    }
    
    public static boolean isPaused(LightSensorOperator operator)
    {
    	return operator.paused;
    }
    
    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setEnabled(LightSensorOperator operator, boolean enabled)
    {
    	operator.enabled = enabled;
    	return enabled;
    }
    
    public static boolean isEnabled(LightSensorOperator operator)
    {
    	return operator.enabled;
    }
    
    public void setOnLightChangedListener(LightSensorOperator.OnLightChanged l)
    {
    	lightListener = l;
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void startListening(Context context)
    {
    	paused = false;
    	sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// From KitKat, the four-argument overload also allows events to be batched for up to
			// 5,000,000 microseconds (five seconds); older versions use the normal delay alone.
			sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL, 5000000);
		}
		else
		{
			sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		// Message 0x01 is posted 1,800,000 ms (thirty minutes) after this start, and every call
		// posts another one.
		timeoutHandler.sendEmptyMessageDelayed(timeoutMessage, timeoutMillis);
    }
    
    public void stopListening()
    {
    	paused = true;
    	sensorManager.unregisterListener(sensorListener);
    }

}
