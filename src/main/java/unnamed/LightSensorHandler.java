/*
 * Switches light-sensor listening on and off on a schedule. Each message whose what is 1 flips the
 * operator's enabled flag: it unregisters the sensor listener if the flag was on, or registers it
 * if it was off. It then posts message 1 to the operator's timeout handler 1,800,000 ms (30
 * minutes) later. A paused operator ends the cycle, because the early break skips that repost, and
 * other message codes are ignored.
 */
package unnamed;

import android.annotation.TargetApi;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.veltadex.config.Log;
import com.veltadex.reader.util.LightSensorOperator;

public class LightSensorHandler extends Handler {

    final LightSensorOperator operator;

    public LightSensorHandler(LightSensorOperator operator) {
        this.operator = operator;
    }

    /**
     * The annotation allows the four-argument registerListener call, which the SDK check below
     * limits to KitKat and newer.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if(LightSensorOperator.isPaused(operator)) {
                    Log.e("LightSensorOperator", "Activity is stopped");
                    break;
                }
                if(LightSensorOperator.isEnabled(operator)) {
                    Log.e("LightSensorOperator", "Sensor is listening, stop 10 sec.");
                    LightSensorOperator.setEnabled(operator, false);
                    LightSensorOperator.getSensorManager(operator).unregisterListener(LightSensorOperator.getSensorListener(operator));
                } else {
                    Log.e("LightSensorOperator", "Sensor is closing, start 10 sec");
                    LightSensorOperator.setEnabled(operator, true);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The last argument is the maximum report latency in microseconds, so
                        // 5,000,000 lets the sensor batch events for up to 5 seconds.
                        LightSensorOperator.getSensorManager(operator).registerListener(LightSensorOperator.getSensorListener(operator),
                                LightSensorOperator.getLightSensor(operator), SensorManager.SENSOR_DELAY_NORMAL, 5000000);
                    } else {
                        LightSensorOperator.getSensorManager(operator).registerListener(LightSensorOperator.getSensorListener(operator),
                                LightSensorOperator.getLightSensor(operator), SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
                LightSensorOperator.getTimeoutHandler(operator).sendEmptyMessageDelayed(1, 1800000);
                break;
            }
        }
    }
}
