/*
 * Listens to the accelerometer between registerSensorListener and unregisterSensorListener and
 * counts strong jolts. When the count reaches the Pref_kol setting, it calls
 * MainActivity.tog_power with its context and starts counting again. shakes and lastShake carry
 * the count and the time of the last counted jolt from one event to the next.
 */
package ru.ex.fonarikb;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Shake detector. Pref_kol shakes close together flip the main toggle; Pref_chust is the
 * sensitivity. The settings are read on every event, so a change applies at once.
 */
public class Sensors implements SensorEventListener {

    /** Jolts closer than this belong to the same shake. */
    static final long SAME_SHAKE_MS = 250;
    /** A shake later than this after the previous one starts the count again. */
    static final long SHAKE_GAP_MS = 1500;

    Context context;
    SensorManager sensorManager;
    int shakes;
    long lastShake;

    public Sensors(Context c) {
        context = c;
        sensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerSensorListener() {
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregisterSensorListener() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!context.getSharedPreferences("Pref_vstr", Context.MODE_PRIVATE).getBoolean("true", true)) return;
        int chust = context.getSharedPreferences("Pref_chust", Context.MODE_PRIVATE).getInt("chust", 2);
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The jolt is the magnitude of the acceleration minus gravity, so a phone at rest gives
        // about 0. Values {40, 0, 9.81} give about 41.2 − 9.81 ≈ 31.4, which is over the default
        // threshold of 23; values {20, 0, 9.81} give about 12.5.
        double jolt = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        // in m/s² beyond gravity: chust 0 asks for a jolt of 25 (about 2.5 g), chust 20 for 5
        if (jolt < 25 - chust) return;
        long now = SystemClock.elapsedRealtime();
        // This return comes before lastShake is updated, so the extra readings of one shake
        // neither count nor push the window forward.
        if (now - lastShake < SAME_SHAKE_MS) return;
        // Jolts 300 ms apart fall within both bounds, so each one adds to the count.
        if (now - lastShake > SHAKE_GAP_MS) shakes = 0;
        lastShake = now;
        int kol = context.getSharedPreferences("Pref_kol", Context.MODE_PRIVATE).getInt("kol", 4);
        // With the default kol of 4, the fourth counted jolt toggles the torch and the count goes
        // back to 0.
        if (++shakes >= kol) {
            shakes = 0;
            MainActivity.tog_power(context);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
