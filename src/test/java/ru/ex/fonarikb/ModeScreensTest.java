/*
 * Tests each mode screen. Every test builds the activity, moves the main looper forward with after
 * to run its timed handler posts, and reads colours, drawables or torch state at each step. color
 * reads a view's ColorDrawable, image gives the resource id its background drawable was loaded
 * from, and content gives the root of the activity's layout. Most tests end with a tap and check
 * that the activity is finishing.
 */
package ru.ex.fonarikb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {

    @Before
    public void setUp() {
        Device.ready();
    }

    private static void after(long ms) {
        // idleFor advances the clock by ms and runs only the runnables that fall due in that span,
        // which lets each step of a timed cycle be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int color(View view) {
        // This throws ClassCastException if the background is anything other than a plain colour
        // drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int image(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static View content(Activity activity) {
        // android.R.id.content is the frame that setContentView fills, so its first child is the
        // root of the layout.
        return activity.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    @Test
    public void screenLightIsWhiteAtFullBrightness() {
        Scren activity = Robolectric.buildActivity(Scren.class).setup().get();
        assertEquals(Color.WHITE, color(content(activity)));
        // 1F equals BRIGHTNESS_OVERRIDE_FULL, the value Scren writes into its window attributes.
        assertEquals(1F, activity.getWindow().getAttributes().screenBrightness, 0);
        content(activity).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policeLightAlternatesRedAndBlueUntilTapped() {
        PolicActivity activity = Robolectric.buildActivity(PolicActivity.class).setup().get();
        View light = content(activity);
        // Red at the start, blue after the first 500 ms, and red again after the next, following
        // PolicActivity's red flag.
        assertEquals(Color.RED, color(light));
        after(500);
        assertEquals(Color.BLUE, color(light));
        after(500);
        assertEquals(Color.RED, color(light));
        light.performClick();
        // A further second passes after the tap and the colour stays red, which shows the
        // reposting stopped at the tap.
        after(1000);
        assertEquals(Color.RED, color(light));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trafficLightSwapsLampsEverySecondWithClick() {
        // Sound is switched on so the click on each swap can be checked through
        // Svetofor.mediaPlayer.
        Device.set("Pref_sound", true);
        Svetofor activity = Robolectric.buildActivity(Svetofor.class).setup().get();
        assertEquals(R.drawable.svet_on, image(activity.button1));
        // button1 starts lit and the lamps trade places every 1000 ms, so button2 is lit after one
        // second and button1 again after two.
        after(1000);
        assertEquals(R.drawable.svet_off, image(activity.button1));
        assertEquals(R.drawable.svet_on, image(activity.button2));
        assertTrue(Svetofor.mediaPlayer.isPlaying());
        after(1000);
        assertEquals(R.drawable.svet_on, image(activity.button1));
        content(activity).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colourMusicChangesEvery70msUntilTapped() {
        SvetomusActivity activity = Robolectric.buildActivity(SvetomusActivity.class).setup().get();
        // One 70 ms step passes first so a colour has been set. The next step must change it.
        after(70);
        int first = color(activity.colorView);
        after(70);
        assertNotEquals(first, color(activity.colorView));
        activity.colorView.performClick();
        // The colour is read right after the tap and must hold through 700 ms, ten periods, so the
        // tap stops the changes at once.
        int last = color(activity.colorView);
        after(700);
        assertEquals(last, color(activity.colorView));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void strobeFlashesScreenAndTorchUntilTapped() {
        StrobosActivity activity = Robolectric.buildActivity(StrobosActivity.class).setup().get();
        // Screen and torch change together in 40 ms steps: white with the torch on at 40 ms, black
        // with it off at 80.
        after(40);
        assertEquals(Color.WHITE, color(activity.colorView));
        assertTrue(Device.lit(StrobosActivity.cm));
        after(40);
        assertEquals(Color.BLACK, color(activity.colorView));
        assertFalse(Device.lit(StrobosActivity.cm));
        activity.colorView.performClick();
        // The tap releases the camera, which leaves StrobosActivity.cm.camera null.
        assertNull(StrobosActivity.cm.camera);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonTorchIsLitWhileHeld() {
        ButAcnivity activity = Robolectric.buildActivity(ButAcnivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // A touch at (1, 1) is dispatched by hand. Down lights the torch and up darkens it, so the
        // torch is lit only while the button is held.
        activity.but_pow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(Device.lit(ButAcnivity.cm));
        activity.but_pow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(Device.lit(ButAcnivity.cm));
        // onClick(null) is the exit, and it also releases the camera.
        activity.onClick(null);
        assertNull(ButAcnivity.cm.camera);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void compassNeedleTurnsToNorth() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added before the activity is built, because onResume looks them up with
        // getDefaultSensor.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        CompassView activity = Robolectric.buildActivity(CompassView.class).setup().get();
        View needle = activity.findViewById(R.id.needle);

        // Gravity points straight along +z, as for a phone lying flat and face up.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 0, 9.81f}).build());
        // lying flat, north to the phone's right: the needle points right
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[] {30, 0, -40}).build());
        // With gravity {0, 0, 9.81} and field {30, 0, -40}, the rotation matrix gives an azimuth
        // of atan2(-1, 0) = -90°, which is negated to 90 with a tolerance of 1°.
        assertEquals(90, needle.getRotation(), 1);
        // north ahead of the phone's top: the needle points up
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[] {0, 30, -40}).build());
        // A field of {0, 30, -40} gives a matrix with an azimuth of atan2(0, 1) = 0, so the needle
        // rotation is 0.
        assertEquals(0, needle.getRotation(), 1);
    }
}
