/*
 * Turns accelerometer samples into refocus requests for the single registered CameraFocusListener.
 * One shared instance is built from the application context. onResume registers the listener at
 * most once, clears the motion state and asks for a focus at once. onSensorChanged then compares
 * each sample with the previous one: a large jump marks the phone as moving, and the first calm
 * sample that arrives more than STILL_MS after the last jump fires a focus. onDestroy unregisters,
 * and a later onResume can register again.
 */
package com.fenbevel.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while the camera previews and asks for a new focus once the phone
 * has moved and then been held still, the way the camera screen refocuses on its own.
 */
public class SensorController implements SensorEventListener, CameraPreviewLifeCycle {

    /** How far (m/s² on any axis) counts as moving. */
    private static final float MOVE_THRESHOLD = 1.4f;
    /** How long the phone must stay still after moving before it refocuses. */
    private static final long STILL_MS = 500;

    /**
     * Shared across all callers. The Context passed on later calls is ignored.
     */
    private static SensorController instance;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    /**
     * Holds a single listener; setting a new one replaces the old.
     */
    private CameraFocusListener cameraFocusListener;
    /**
     * Prevents registering twice when onResume runs again without an onDestroy in between.
     */
    private boolean registered;
    private float lastX, lastY, lastZ;
    /**
     * False until the first sample after a resume. That sample only seeds lastX/Y/Z and is never
     * compared.
     */
    private boolean hasLast;
    private boolean moved;
    /**
     * Time of the most recent moving sample. It is refreshed on every jump, so the stillness
     * period restarts each time.
     */
    private long stillSince;

    public interface CameraFocusListener {
        void onFocus();
    }

    private SensorController(Context context) {
        // Uses the application context so the long-lived singleton does not hold on to an
        // activity.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no sensor manager or no accelerometer. onResume then skips
        // registration but still asks for one focus.
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized SensorController getInstance(Context context) {
        if (instance == null) {
            instance = new SensorController(context);
        }
        return instance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        this.cameraFocusListener = listener;
    }

    @Override
    public void onResume() {
        // Clears values left over from before a pause, so the first new sample is not taken as
        // movement.
        hasLast = false;
        moved = false;
        if (!registered && sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            registered = true;
        }
        focus();
    }

    @Override
    public void onDestroy() {
        if (registered && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Cleared even when nothing was registered, so the next onResume starts from a known
        // state.
        registered = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (hasLast) {
            // Uses the largest single-axis change. From (0, 9.8, 0) to (1.0, 9.0, 0.5) the changes
            // are 1.0, 0.8 and 0.5, so the max of 1.0 is not movement; a jump of x to 2.0 would
            // be.
            float delta = Math.max(Math.abs(x - lastX), Math.max(Math.abs(y - lastY), Math.abs(z - lastZ)));
            if (delta > MOVE_THRESHOLD) {
                moved = true;
                stillSince = now;
            } else if (moved && now - stillSince > STILL_MS) {
                moved = false;
                focus();
            }
        }
        // Always updated, so deltas compare consecutive samples and slow drift never adds up to
        // movement.
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void focus() {
        if (cameraFocusListener != null) {
            cameraFocusListener.onFocus();
        }
    }
}
