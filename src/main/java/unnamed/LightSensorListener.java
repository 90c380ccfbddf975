/*
 * Passes the accuracy and first value of each light-sensor event to the operator's light listener.
 * Events are dropped while no listener is set, and accuracy-change callbacks do nothing.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.veltadex.reader.util.LightSensorOperator;

public class LightSensorListener implements SensorEventListener {

    final LightSensorOperator operator;

    public LightSensorListener(LightSensorOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // event.accuracy is an int and is widened to float here.
        float accuracy = event.accuracy;
        float value = event.values[0];
        if(LightSensorOperator.getLightListener(operator) != null) {
            LightSensorOperator.getLightListener(operator).onLightChanged(accuracy, value);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
