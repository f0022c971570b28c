/*
 * Launches MainActivity under Robolectric and prints its class name and the torch toggle's state,
 * asserting nothing.
 */
package ru.ex.fonarikb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here: Robolectric launches MainActivity as Android would. Run it with
 * the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        // setup() drives create, start, resume and visible, so the toggle exists before it is
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getClass().getSimpleName() + " started; torch toggle: "
                + (MainActivity.tog_power.isChecked() ? "on" : "off"));
    }
}
