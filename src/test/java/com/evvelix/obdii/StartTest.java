/*
 * Checks that launching the app reaches the main screen with exactly five action-bar tabs in a
 * fixed order. ShellTest depends on these positions, for example index 4 for Help.
 */
package com.evvelix.obdii;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Harness harness;

    public StartTest() throws Exception {
        harness = new Harness();
    }

    @Test
    public void launcherReachesMainScreenWithItsTabs() throws Exception {
        OBDIICommanderActivity activity = harness.start();
        ActionBar bar = activity.getActionBar();
        String[] tabs = {"Gauges", "Parameters", "Log", "Settings", "Help"};
        // Comparing the count first catches extra tabs, which the loop alone would miss.
        assertEquals(tabs.length, bar.getTabCount());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], bar.getTabAt(i).getText());
        }
    }
}
