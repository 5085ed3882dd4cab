package com.peldevia.musicline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Its own instrumentation config gives this class a sandbox of its own, so CoreUtility's static
 * state is fresh here whatever ran before: its one test sees the class before init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.peldevia.musicline")
public class LogBeforeInitTest {

    @Test
    public void logWithToastDropsMessagesBeforeInit() {
        CoreUtility.logWithToast("early");
        assertEquals(0, ShadowToast.shownToastCount());

        Robolectric.buildActivity(MainActivity.class).setup();
        CoreUtility.logWithToast("late");
        assertEquals("late", ShadowToast.getTextOfLatestToast());
    }
}
