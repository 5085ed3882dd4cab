/*
 * Checks what a launch through MainActivity sets up: the three-child ad strip in the content
 * frame, the stored launch count, and the ad switch. It also checks the Chartboost interstitial on
 * the third launch with its back key handling, and a Flurry session open from start to stop. Its
 * idle helper is shared by the other test classes.
 */
package com.peldevia.musicline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start, the ad switch, the launch interstitial and analytics. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void idle(long millis) {
        // Robolectric's paused main looper runs posted and delayed tasks only when its clock is
        // advanced; this moves the clock by millis and runs everything due, which is how the ad
        // and sign-in timers are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startRunsInitThroughTheActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout strip = (FrameLayout) content.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        // The count lives in the musicLineMain preferences, so it is 1 after the first launch and
        // keeps rising across launches within one test.
        assertEquals(1, activity.getSharedPreferences("musicLineMain", Context.MODE_PRIVATE)
                .getInt("launchCount", 0));
    }

    @Test
    public void adsAreOnOutsideTheSwitchOffWindow() {
        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(CoreUtility.isAdFeatureEnabled());
        assertTrue(CoreUtility.isAdvancedFunctionAvailable());
    }

    @Test
    public void launchInterstitialShowsOnTheThirdLaunchOnlyAndBackClosesIt() {
        for (int launch = 1; launch <= 6; launch++) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // 100 ms covers anything posted at launch; every launch other than the third must
            // leave no dialog showing.
            idle(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (launch != 3) {
                assertTrue("launch " + launch, dialog == null || !dialog.isShowing());
            } else {
                assertEquals("Chartboost Default", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
                // The first back closes the interstitial and leaves the activity running; only the
                // second reaches the default action and finishes it.
                controller.get().onBackPressed();
                assertFalse(dialog.isShowing());
                assertFalse(controller.get().isFinishing());
                controller.get().onBackPressed();
                assertTrue(controller.get().isFinishing());
            }
            // Each launch is torn down fully, so the next one builds a fresh activity against the
            // same stored count.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void analyticsSessionRunsFromStartToStop() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The session opens in onStart during setup and closes in onStop.
        assertTrue(FlurryAgent.isSessionActive());

        controller.pause().stop();
        assertFalse(FlurryAgent.isSessionActive());
    }
}
