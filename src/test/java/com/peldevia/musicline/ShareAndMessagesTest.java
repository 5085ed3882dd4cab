/*
 * Checks the share chooser and the rate link built from the app's store page, including the
 * fallback from the market URI to the web page when nothing handles the market. It also checks the
 * log, toast and dialog helpers. The log helpers are called with no activity launched, while the
 * toast and dialog helpers run after a launch.
 */
package com.peldevia.musicline;

import static com.peldevia.musicline.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Share and rate, and the messages. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndMessagesTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.peldevia.musicline";

    private static Activity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void shareOpensAChooserForTheStoreLink() {
        Activity activity = launch();
        CoreUtility.showShareDialog(activity);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent is wrapped in ACTION_CHOOSER and sits in EXTRA_INTENT as plain text
        // holding the web store link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheMarketElseTheStorePage() {
        Activity activity = launch();
        CoreUtility.rateApp(activity);
        // Robolectric is not yet checking whether an intent resolves, so the first choice, the
        // market URI, is started.
        assertEquals(Uri.parse("market://details?id=com.peldevia.musicline"),
                shadowOf(activity).getNextStartedActivity().getData());

        // checkActivities(true) makes starting an intent fail when nothing resolves it, so the
        // market URI now fails and rateApp falls back to the web page, which the browser entry
        // below resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(storePage, browser);
        CoreUtility.rateApp(activity);
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void logsGoAtErrorLevelUnderOneTag() {
        // All three helpers log at ERROR under the tag "tag"; log fills a format string, and the
        // other two join their parts with ", ".
        CoreUtility.log("score %d", 7);
        CoreUtility.logWithTag("game", "over");
        CoreUtility.prettyLog("jump", "12");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("tag");
        String[] messages = {"score 7", "game, over", "jump, 12"};
        for (int i = 0; i < messages.length; i++) {
            assertEquals(Log.ERROR, logs.get(i).type);
            assertEquals(messages[i], logs.get(i).msg);
        }
    }

    @Test
    public void toastsAndDialogsShowTheirText() {
        Activity activity = launch();
        CoreUtility.logWithToast("level %d", 2);
        // logWithToast shows its toast at once after init, while showInfoWithToast needs idle(0)
        // because its toast is posted.
        assertEquals("level 2", ShadowToast.getTextOfLatestToast());
        CoreUtility.showInfoWithToast("info");
        idle(0);
        assertEquals("info", ShadowToast.getTextOfLatestToast());

        CoreUtility.showAlert(activity, "alert");
        assertEquals("alert", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // makeSimpleDialog only builds the dialog; it shows only when the test calls show().
        AlertDialog dialog = (AlertDialog) CoreUtility.makeSimpleDialog(activity, "simple");
        dialog.show();
        assertEquals("simple", shadowOf(dialog).getMessage());
        assertTrue(dialog.isShowing());
    }
}
