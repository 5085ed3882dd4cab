/*
 * Drives the launched activity's ad strip on the main looper's virtual clock. The strip stays off
 * screen for five minutes, then slides in with the Amazon banner. It hides three seconds after a
 * tap on it or an opened AdMob banner, and later comes back with three toast hints. Margins stand
 * for position, so each check reads layout parameters rather than drawn pixels. Interstitial calls
 * are counted so that every third one shows, and a closed AdMob interstitial loads again.
 */
package com.peldevia.musicline;

import static com.peldevia.musicline.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The banner strip and the interstitials. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Indices into the strip's three children; the banner in view sits at top margin 0 while the
     * other is moved off it.
     */
    private static final int AMAZON = 1;
    private static final int ADMOB = 2;
    private static final String HINT = "Click this advertisement to dismiss it";

    /**
     * The strip is the first child of the content frame of whichever activity currently holds it.
     */
    private static FrameLayout strip(Activity activity) {
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The strip moves by its bottom margin and the banners inside it by their top margin, so one
     * helper covers both and 0 means in view.
     */
    private static int margin(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        return view instanceof FrameLayout ? params.bottomMargin : params.topMargin;
    }

    /**
     * The hide is due exactly 3 s after the trigger: the margin is still 0 at 2.9 s and negative
     * by 3.0 s.
     */
    private static void hidesThreeSecondsLater(FrameLayout strip) {
        idle(2900);
        assertEquals(0, margin(strip));
        idle(100);
        assertTrue(margin(strip) < 0);
    }

    private static MainActivity launchAndShowStrip() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 300000 ms is the five minutes after launch at which the strip comes into view.
        idle(300000);
        return activity;
    }

    @Test
    public void stripComesIntoViewFiveMinutesAfterLaunchWithTheAmazonBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout strip = strip(activity);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, strip.getLayoutParams().width);
        // Height is width / 6 in integer pixels; a 320-pixel-wide screen would give 53, and the
        // hidden margin checked below would then be -106.
        assertEquals(strip.getLayoutParams().width / 6, strip.getLayoutParams().height);

        idle(299000);
        assertEquals(-2 * strip.getLayoutParams().height, margin(strip));
        assertNotEquals(0, margin(strip.getChildAt(AMAZON)));
        idle(1000);
        assertEquals(0, margin(strip));
        assertEquals(0, margin(strip.getChildAt(AMAZON)));
        assertNotEquals(0, margin(strip.getChildAt(ADMOB)));
    }

    @Test
    public void tapInsideTheStripHidesItAndItReturnsWithThreeHints() {
        MainActivity activity = launchAndShowStrip();
        FrameLayout strip = strip(activity);
        int[] location = new int[2];
        strip.getLocationOnScreen(location);
        // One pixel above the strip's top edge counts as outside, so this tap leaves the strip in
        // view 4 s later.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, location[0] + 1, location[1] - 1, 0));
        idle(4000);
        assertEquals(0, margin(strip));

        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, location[0] + 1, location[1] + 1, 0));
        hidesThreeSecondsLater(strip);

        // After the hide, the strip is back within 360 s; the three hints then come 10 s apart,
        // and the strip hides 60 s after the third.
        idle(360000);
        assertEquals(0, margin(strip));
        for (int hint = 1; hint <= 3; hint++) {
            idle(10000);
            assertEquals(hint, ShadowToast.shownToastCount());
            assertEquals(HINT, ShadowToast.getTextOfLatestToast());
        }
        idle(59000);
        assertEquals(0, margin(strip));
        idle(1000);
        assertTrue(margin(strip) < 0);
    }

    @Test
    public void openedAdMobBannerHidesTheStripThreeSecondsLater() {
        FrameLayout strip = strip(launchAndShowStrip());

        strip.getChildAt(ADMOB).performClick();
        hidesThreeSecondsLater(strip);
    }

    @Test
    public void stripMovesIntoAnotherActivitysContent() {
        FrameLayout strip = strip(Robolectric.buildActivity(MainActivity.class).setup().get());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();

        CoreUtility.switchAdViewContainer(other);
        // The very same FrameLayout object is moved into the other activity's content frame.
        assertSame(strip, strip(other));
    }

    @Test
    public void everyThirdInterstitialCallShowsAnAd() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // idle(0) lets the interstitial loads posted during setup finish before the first call.
        idle(0);
        int firstShown = 0;
        for (int call = 1; call <= 9; call++) {
            CoreUtility.showInterstitialAd();
            idle(1000);
            Dialog ad = ShadowDialog.getLatestDialog();
            boolean shown = ad != null && ad.isShowing();
            if (shown) {
                // Dismissing and idling lets the closed ad load again, so the next call can find
                // one ready.
                ad.dismiss();
                idle(0);
            }
            if (firstShown == 0 && shown) {
                firstShown = call;
            }
            // Example: if call 2 is the first shown, only calls 2, 5 and 8 may show; the test does
            // not fix which of the first three calls that is.
            assertEquals("call " + call, firstShown != 0 && (call - firstShown) % 3 == 0, shown);
        }
        assertTrue(firstShown <= 3);
    }

    @Test
    public void closedAdMobInterstitialIsRequestedAgain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        CoreUtility.showAdMobInterstitial();
        idle(1000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Showing uses up the loaded ad, so it reports not ready while the dialog is open.
        assertFalse(CoreUtility.isAdMobInterstitialReady());

        ad.dismiss();
        // Closing requests a fresh ad, and idle(0) runs its posted load, after which it is ready
        // again.
        idle(0);
        assertTrue(CoreUtility.isAdMobInterstitialReady());
    }
}
