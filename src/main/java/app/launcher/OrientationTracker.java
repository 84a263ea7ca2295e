/*
 * Feeds orientation values to a weakly held listener, either from the orientation sensor (type 0,
 * the first sensor value) or, when start's flag has bit 1, from a FrameStepper producing synthetic
 * values (type 1). start tears down any running session before choosing a mode. stop undoes
 * whichever mode the last start chose, keyed by the fallback field.
 */
package app.launcher;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

public class OrientationTracker {

    public static interface OrientationListener {
        void onValue(float value, int type);
    }

    /**
     * Weak, so the tracker does not keep the listener alive; once it is collected, sensor events
     * are dropped and a fallback start skips the stepper.
     */
    private final WeakReference<OrientationListener> callbackRef;
    private final Context appContext;
    private boolean running;
    private boolean fallback;
    private FrameStepper stepper;
    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(final SensorEvent event) {
            OrientationListener callback = callbackRef.get();
            if (callback != null) {
                callback.onValue(event.values[0], 0);
            }
        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        }
    };

    public OrientationTracker(final Context context, final OrientationListener callback) {
        appContext = context.getApplicationContext();
        callbackRef = new WeakReference<>(callback);
    }

    public boolean start(final int flag) {
        // stop must run before fallback is overwritten below, so it tears down the mode that was
        // actually started.
        if (running) {
            stop();
        }

        fallback = FlagUtils.hasAllFlags(flag, 1);

        if (!fallback) {
            try {
                final SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
                final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                boolean result = false;
                try {
                    // Yields false when the device has no orientation sensor or registration fails
                    // or throws; start then returns false and running stays false.
                    result = sensor != null && sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
                } catch (Exception ignored) {
                }
                if (!result) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

        } else {
            // An existing stepper is stopped before reuse because FrameStepper.start throws while
            // a callback is still set.
            if (stepper != null) {
                stepper.stop();
            } else {
                stepper = new FrameStepper();
            }

            final OrientationListener callback = callbackRef.get();
            if (callback != null) {
                stepper.start(callback, 1);
            }
        }

        running = true;
        return true;
    }

    public void stop() {
        if (!fallback) {
            final SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
            try {
                sensorManager.unregisterListener(listener);
            } catch (Exception ignored) {
            }
        } else {
            if (stepper != null) {
                stepper.stop();
                stepper = null;
            }
        }

        running = false;
    }
}
