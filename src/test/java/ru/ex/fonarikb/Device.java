/*
 * Shared setup and probes for the tests. ready darkens the torch through the camera API and gives
 * every media source a 100 ms duration with no preparation delay, so MediaPlayer can prepare under
 * Robolectric. lit reads a CM's camera flash mode, and set writes a boolean setting under the key
 * "true", the key the app reads.
 */
package ru.ex.fonarikb;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The phone as the tests find it: its torch dark, its click sound playable, its settings. */
final class Device {

    private Device() {
    }

    static void ready() {
        Camera camera = Camera.open();
        Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.release();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static boolean lit(CM cm) {
        // A CM with no open camera counts as dark, so lit never fails on a released camera.
        return cm.camera != null
                && Parameters.FLASH_MODE_TORCH.equals(cm.camera.getParameters().getFlashMode());
    }

    static void set(String pref, boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences(pref, Context.MODE_PRIVATE)
                .edit().putBoolean("true", on).commit();
    }
}
