/*
 * Tests the menu grid. setUp builds MainActivity, calls menuClick, and builds MenuActivity from
 * the intent that this started. click fires the grid's item click for a position and returns the
 * intent the cell started. The tests cover which screen each of the first seven cells opens, that
 * cells 4 and 5 release the main torch, and what cells 7 and 8 and the red button do.
 */
package ru.ex.fonarikb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    MainActivity main;
    MenuActivity menu;
    ShadowApplication app;

    @Before
    public void setUp() {
        Device.ready();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = shadowOf(RuntimeEnvironment.getApplication());
        main.menuClick(null);
        Intent opened = app.getNextStartedActivity();
        menu = Robolectric.buildActivity(MenuActivity.class, opened).setup().get();
    }

    private Intent click(int position) {
        GridView grid = (GridView) menu.findViewById(R.id.gridView1);
        // The view passed in is freshly made by the adapter rather than taken from the screen.
        // position also serves as the id, matching AdapterMenu.getItemId.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return app.getNextStartedActivity();
    }

    @Test
    public void cellsOpenTheModeScreens() {
        assertEquals(9, ((GridView) menu.findViewById(R.id.gridView1)).getAdapter().getCount());
        Class<?>[] screens = {Scren.class, PolicActivity.class, Svetofor.class, SvetomusActivity.class,
                StrobosActivity.class, ButAcnivity.class, CompassView.class};
        for (int i = 0; i < screens.length; i++) {
            // Cells 0 to 6 open these screens in order. Cells 7 and 8 open no screen and are
            // checked separately.
            assertEquals(screens[i].getName(), click(i).getComponent().getClassName());
        }
    }

    @Test
    public void strobeAndButtonCellsSwitchTheMainTorchOff() {
        for (int cell : new int[] {4, 5}) {
            // Each round switches the torch on first, because the previous round's cell switched
            // it off.
            MainActivity.tog_power.performClick();
            assertTrue(Device.lit(MainActivity.cm));
            click(cell);
            assertFalse(MainActivity.tog_power.isChecked());
            // The camera must be released, not just have its flash turned off.
            assertNull(MainActivity.cm.camera);
        }
    }

    @Test
    public void storeCellsAndRedButton() {
        Intent full = click(7);
        // Cell 7 sends a view intent with one fixed address. Cell 8 picks one of four addresses,
        // so the test checks only that its address is in the list.
        assertEquals(Intent.ACTION_VIEW, full.getAction());
        assertEquals("market://details?id=ru.ex.fonarik", full.getDataString());
        assertTrue(Arrays.asList("market://details?id=ru.sound.relaxb", "market://details?id=ru.example.kats",
                "market://details?id=com.ex.fotobeard", "market://details?id=com.ex.fotoglasses")
                .contains(click(8).getDataString()));

        menu.onRedButtonClick(null);
        // onRedButtonClick finishes the menu.
        assertTrue(menu.isFinishing());
    }
}
