/*
 * Tests the settings screen. Each test stores values with Device.set or direct SharedPreferences
 * writes, builds SetingActivity, and checks what its toggles, seek bars and labels show, what each
 * control writes back, and when the full-screen ad appears. stored reads a boolean setting under
 * the key "true" with a given fallback, the same way the app reads it. LoadedAd takes over
 * InterstitialAd's isLoaded and show in the ad test only.
 */
package ru.ex.fonarikb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.google.android.gms.ads.InterstitialAd;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest {

    /** A full-screen ad that has finished loading. */
    @Implements(InterstitialAd.class)
    public static class LoadedAd {
        /**
         * This static counts show calls, and the ad test resets it to 0 before use.
         */
        static int shown;

        @Implementation
        protected boolean isLoaded() {
            return true;
        }

        @Implementation
        protected void show() {
            shown++;
        }
    }

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.ready();
    }

    private boolean stored(String pref, boolean fallback) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE).getBoolean("true", fallback);
    }

    @Test
    public void showsStoredValuesAndDefaults() {
        Device.set("Pref_stop", true);
        context.getSharedPreferences("Pref_kol", Context.MODE_PRIVATE).edit().putInt("kol", 7).commit();
        SetingActivity activity = Robolectric.buildActivity(SetingActivity.class).setup().get();

        // Only Pref_stop and kol 7 are stored, so every other control shows its default: sound
        // off, clap on, shake on, sensitivity 2.
        assertFalse(((ToggleButton) activity.findViewById(R.id.tog_sound)).isChecked());
        assertTrue(((ToggleButton) activity.findViewById(R.id.tog_stop)).isChecked());
        assertTrue(((ToggleButton) activity.findViewById(R.id.tog_xlopok)).isChecked());
        assertTrue(((ToggleButton) activity.findViewById(R.id.tog_vstr)).isChecked());
        // The seek bars show the stored numbers directly, kol 7 and the default chust 2, and count
        // labels the shake number.
        assertEquals(7, activity.seekbar.getProgress());
        assertEquals(2, activity.seekbar2.getProgress());
        assertEquals("Shakes: 7", activity.count.getText().toString());
        assertEquals("Sound", ((TextView) activity.findViewById(R.id.text_sound)).getText().toString());
    }

    @Test
    public void controlsStoreWhatTheyShowWithPreviewAndPulse() {
        SetingActivity activity = Robolectric.buildActivity(SetingActivity.class).setup().get();

        // Each toggle click stores its new state at once with a preview: the sound toggle plays
        // the click, and the vibration toggle buzzes for 40 ms.
        activity.findViewById(R.id.tog_sound).performClick();
        assertTrue(stored("Pref_sound", false));
        assertTrue(SetingActivity.mediaPlayer.isPlaying());
        activity.findViewById(R.id.tog_vibro).performClick();
        assertTrue(stored("Pref_vibro", false));
        assertEquals(40, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Clap starts on by default, so a single click stores false.
        activity.findViewById(R.id.tog_xlopok).performClick();
        assertFalse(stored("Pref_xlopok", true));

        // Even a setProgress from code fires the seek bar's change listener, which stores chust
        // and rewrites count2.
        activity.seekbar2.setProgress(15);
        assertEquals(15, context.getSharedPreferences("Pref_chust", Context.MODE_PRIVATE).getInt("chust", 2));
        assertEquals("Sensitivity: 15", activity.count2.getText().toString());

        // onClick(null) is the screen's exit and finishes the activity.
        activity.onClick(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shakeOffHidesShakeControls() {
        SetingActivity activity = Robolectric.buildActivity(SetingActivity.class).setup().get();
        // These are the six views that belong to the shake feature.
        View[] shakeControls = {activity.seekbar, activity.seekbar2, activity.count, activity.count2,
                activity.view, activity.view2};

        // Turning shake off stores false and hides all six views; turning it back on shows them
        // again.
        activity.findViewById(R.id.tog_vstr).performClick();
        assertFalse(stored("Pref_vstr", true));
        for (View control : shakeControls) assertEquals(View.INVISIBLE, control.getVisibility());
        activity.findViewById(R.id.tog_vstr).performClick();
        for (View control : shakeControls) assertEquals(View.VISIBLE, control.getVisibility());
    }

    @Test
    @Config(shadows = LoadedAd.class, instrumentedPackages = "com.google.android.gms.ads")
    public void adShowsWhenTheScreenClosesNotWhenItRotates() {
        LoadedAd.shown = 0;
        ActivityController<SetingActivity> controller = Robolectric.buildActivity(SetingActivity.class).setup();
        // recreate runs the destroy-and-create cycle of a rotation, and no ad may show during it.
        controller.recreate();
        assertEquals(0, LoadedAd.shown);
        // Closing the screen for good must show the loaded ad exactly once.
        controller.pause().stop().destroy();
        assertEquals(1, LoadedAd.shown);
    }
}
