/*
 * Receives sensor events and copies the three axis values from the owner's accelerometer or linear
 * acceleration sensor into the matching owner fields. It then asks the owner to refresh the ACCEL
 * or LINEAR_ACCEL parameter. Sensors are matched by reference, and events from any other sensor
 * are only logged. ValueResolver later reads these fields under names such as ACCEL_X and
 * LINEAR_ACCEL_Z.
 */
package com.evvelix.obdii;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.evvelix.logging.Logger;

class SensorChangeListener implements SensorEventListener {
    private final ObdDataCollector owner;

    SensorChangeListener(final ObdDataCollector owner) {
        this.owner = owner;
    }

    public void onAccuracyChanged(
            final Sensor sensor,
            int accuracy) {
    }

    public void onSensorChanged(
            final SensorEvent sensorEvent) {
        final Sensor sensor = sensorEvent.sensor;

        if (sensor != null) {
            sensor.getMaximumRange();
            sensor.getName();
            sensor.getPower();
            sensor.getResolution();
            sensor.getType();
            sensor.getVendor();
            sensor.getVersion();

            int accuracy = sensorEvent.accuracy;

            final long timestamp = sensorEvent.timestamp;

            // The comparison uses ==, so the event's sensor must be the very object stored in the
            // owner, not just a sensor of the same type.
            if (sensor == owner.accelerometer) {
                // Indices 0 to 2 are the x, y and z axes in the Android sensor API. All three
                // fields are written before requestParameter, so the refresh sees a consistent
                // set.
                owner.accelX = sensorEvent.values[0]; // Accel X
                owner.accelY = sensorEvent.values[1]; // Accel Y
                owner.accelZ = sensorEvent.values[2]; // Accel Z
                owner.requestParameter("ACCEL", true);
            } else if (sensor == owner.linearAccelerationSensor) {
                owner.linearAccelX = sensorEvent.values[0]; // LinearAccel X
                owner.linearAccelY = sensorEvent.values[1]; // LinearAccel Y
                owner.linearAccelZ = sensorEvent.values[2]; // LinearAccel Z
                owner.requestParameter("LINEAR_ACCEL", true);
            } else {
                // Any other sensor registered with this listener lands here, and its values are
                // discarded.
                Logger.log(owner.tag, "onSensorChanged> sensor=" + sensorEvent.sensor);
            }
        }
    }

}
