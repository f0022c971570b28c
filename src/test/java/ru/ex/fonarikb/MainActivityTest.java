/*
 * Tests the main screen's torch toggle. Each test stores the settings it needs through Device.set,
 * builds MainActivity, and clicks tog_power. It then checks the torch through Device.lit, along
 * with the click sound, the 40 ms vibration and the auto-off alarm. cm, tog_power and mediaPlayer
 * are read as statics of MainActivity.
 */
package ru.ex.fonarikb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.ready();
    }

    @Test
    public void toggleLightsAndDarkensTheTorchWithSoundAndVibration() {
        Device.set("Pref_sound", true);
        Device.set("Pref_vibro", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(Device.lit(MainActivity.cm));

        MainActivity.tog_power.performClick();
        assertTrue(Device.lit(MainActivity.cm));
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        // The vibration must be 40 ms long, the same length the mode screens use.
        assertEquals(40, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        MainActivity.tog_power.performClick();
        assertFalse(Device.lit(MainActivity.cm));
    }

    @Test
    public void withoutSoundTheClickIsSilent() {
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.tog_power.performClick();
        assertTrue(Device.lit(MainActivity.cm));
        // With Pref_sound unset the player still exists but is never started, so isPlaying is
        // false.
        assertFalse(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void startSettingLightsTheTorchAtLaunch() {
        Device.set("Pref_start", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Device.lit(MainActivity.cm));
        // With Pref_start on, the torch is lit during setup and the toggle is shown checked to
        // match.
        assertTrue(MainActivity.tog_power.isChecked());
    }

    @Test
    public void autoOffAlarmDarkensTheTorchAndIsCancelledBySwitchingOff() {
        Device.set("Pref_stop", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Switching on and then off must leave no scheduled alarm, so switching off cancels the
        // alarm that switching on set.
        MainActivity.tog_power.performClick();
        MainActivity.tog_power.performClick();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        long before = System.currentTimeMillis();
        MainActivity.tog_power.performClick();
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm falls two minutes (120000 ms) after the third click, with a one-second
        // tolerance for the gap between reading the clock and the click.
        assertEquals(before + 2 * 60 * 1000, alarm.triggerAtTime, 1000);

        // Firing the alarm and running the main looper must lead to StopAlarm being started.
        // Building that activity darkens the torch and unchecks the toggle.
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StopAlarm.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(StopAlarm.class, started).setup();
        assertFalse(Device.lit(MainActivity.cm));
        assertFalse(MainActivity.tog_power.isChecked());
    }
}
