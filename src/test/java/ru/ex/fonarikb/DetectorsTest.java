/*
 * Drives the main screen's clap and shake switches through fake hardware. A shadow replaces
 * MediaRecorder's peak level with a static the test sets, and a shadow accelerometer is registered
 * before MainActivity is built. hear sets the level and then lets one second of main-looper time
 * pass, so whatever is posted in that span runs. shake sends accelerometer events spaced by a
 * given delay. Every check reads the torch through Device.lit on MainActivity.cm.
 */
package ru.ex.fonarikb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Looper;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;

/** The clap switch (Microfon, SoundMeter) and the shake switch (Sensors) on the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DetectorsTest.Microphone.class)
public class DetectorsTest {

    /** The microphone's loudest level, as MediaRecorder reports it. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * The level is static so a test can set it before any recorder exists. setUp resets it to
         * 0 so one test's level never reaches the next.
         */
        static int level;

        @Implementation
        protected int getMaxAmplitude() {
            return level;
        }
    }

    SensorManager sensors;
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void setUp() {
        // The torch is made dark and the click sound made playable before the activity starts.
        Device.ready();
        Microphone.level = 0;
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must exist before setup, because Sensors looks up the default
        // accelerometer at the moment it registers.
        shadowOf(sensors).addSensor(accelerometer);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void hear(int level) {
        Microphone.level = level;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void shake(int times, float jolt, long apartMs) {
        for (int i = 0; i < times; i++) {
            // Advancing the looper also advances SystemClock, so the elapsedRealtime read by
            // Sensors moves by apartMs between jolts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(apartMs));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {jolt, 0, 9.81f}).build());
        }
    }

    @Test
    public void loudSoundTogglesTheTorch() {
        // Each loud hear acts as one clap, so the first one lights the torch and the second
        // darkens it.
        hear(30000);
        assertTrue(Device.lit(MainActivity.cm));
        hear(30000);
        assertFalse(Device.lit(MainActivity.cm));
    }

    @Test
    public void quietSoundOrClapSwitchOffLeavesTheTorch() {
        hear(15000);
        assertFalse(Device.lit(MainActivity.cm));
        Device.set("Pref_xlopok", false);
        hear(30000);
        assertFalse(Device.lit(MainActivity.cm));
    }

    @Test
    public void kolShakesToggleTheTorch() {
        // Four jolts of 40 sent 300 ms apart: each is about 31.4 beyond gravity, which is over the
        // default threshold of 23 (chust 2). Each gap lies between 250 and 1500 ms, so the count
        // reaches the default kol of 4.
        shake(4, 40, 300);
        assertTrue(Device.lit(MainActivity.cm));
        assertTrue(MainActivity.tog_power.isChecked());
    }

    @Test
    public void fewerGentleOrScatteredShakesDoNothing() {
        // Three strong jolts stop one short. Jolt 20 gives about 12.5, which is under 23, so those
        // events neither count nor reset anything. The last jolt comes 3200 ms after the third
        // strong one, past 1500, so the count restarts at 1.
        shake(3, 40, 300);
        shake(4, 20, 300);
        shake(1, 40, 2000);
        assertFalse(Device.lit(MainActivity.cm));
    }

    @Test
    public void settingsApplyWithoutRestart() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Pref_chust", Context.MODE_PRIVATE)
                .edit().putInt("chust", 20).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("Pref_kol", Context.MODE_PRIVATE)
                .edit().putInt("kol", 2).commit();
        // chust 20 lowers the threshold to 5, so jolt 20's 12.5 now counts, and kol 2 needs only
        // two jolts. Both settings are read at each event, so no restart is needed.
        shake(2, 20, 300);
        assertTrue(Device.lit(MainActivity.cm));
        // With Pref_vstr false, onSensorChanged returns at once, so two strong jolts leave the
        // torch lit.
        Device.set("Pref_vstr", false);
        shake(2, 40, 300);
        assertTrue(Device.lit(MainActivity.cm));
    }
}
