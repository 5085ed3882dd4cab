/*
 * Runs the sign-in flow end to end on the main looper clock. The first connect fails ten seconds
 * after launch. A Yes on the log-in dialog opens the sign-in screen under REQUEST_CODE_SIGN_IN,
 * and the result handed back through MainActivity either connects or shows an error. Later starts
 * reconnect after half a second, and a stop disconnects and closes the log-in dialog. Scores, the
 * leaderboard and the mapping of result codes to dialogs or a fallback toast are checked on top of
 * this flow.
 */
package com.peldevia.musicline;

import static com.peldevia.musicline.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.games.GamesActivityResultCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Play Games connection and sign-in, the leaderboard, result errors. */
@RunWith(RobolectricTestRunner.class)
public class GamesServicesTest {

    /**
     * Null when no alert was made or the latest one has been dismissed, so a closed dialog reads
     * the same as no dialog.
     */
    private static CharSequence latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage();
    }

    /**
     * Launches, lets the first connect fail 10 s later and not before, says Yes and hands the
     * sign-in result back.
     */
    private static ActivityController<MainActivity> signIn(int resultCode) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // At 9.9 s there is no dialog yet; at exactly 10 s the log-in prompt shows.
        idle(9900);
        assertNull(latestMessage());
        idle(100);
        assertEquals(activity.getString(R.string.login_google_play_games), latestMessage());
        // The positive button starts the resolution, which signs the player in and opens the
        // sign-in screen; idle(0) runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.IntentForResult signInScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CoreUtility.REQUEST_CODE_SIGN_IN, signInScreen.requestCode);
        // receiveResult calls MainActivity.onActivityResult, so RESULT_OK connects and any other
        // code goes to showActivityResultError; idle(0) lets the posted connect report.
        shadowOf(activity).receiveResult(signInScreen.intent, resultCode, null);
        idle(0);
        return controller;
    }

    @Test
    public void firstConnectWaitsTenSecondsAndSignInConnects() {
        ActivityController<MainActivity> controller = signIn(Activity.RESULT_OK);
        assertTrue(CoreUtility.isGamesServicesConnected());

        // After a stop the client is disconnected; on the next start the reconnect is not done at
        // 400 ms but is at 500 ms, and it succeeds because the player stayed signed in.
        controller.pause().stop();
        assertFalse(CoreUtility.isGamesServicesConnected());
        controller.start();
        idle(400);
        assertFalse(CoreUtility.isGamesServicesConnected());
        idle(100);
        assertTrue(CoreUtility.isGamesServicesConnected());
    }

    @Test
    public void stopDismissesTheLogInDialog() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(10000);
        assertEquals(controller.get().getString(R.string.login_google_play_games), latestMessage());

        controller.pause().stop();
        // Stopping dismisses the log-in dialog, so no showing alert is left.
        assertNull(latestMessage());
    }

    @Test
    public void failedSignInResultShowsTheSignInFailedDialog() {
        MainActivity activity = signIn(GamesActivityResultCodes.RESULT_SIGN_IN_FAILED).get();

        assertEquals(activity.getString(R.string.sign_in_failed), latestMessage());
        assertFalse(CoreUtility.isGamesServicesConnected());
    }

    @Test
    public void leaderboardShowsScoresSentWhileConnected() {
        MainActivity activity = signIn(Activity.RESULT_OK).get();
        // Long.MAX_VALUE - 1 is sent while connected and Long.MAX_VALUE after the disconnect; the
        // leaderboard must carry the first, kept as a full long.
        CoreUtility.submitGamesServicesScore(Long.MAX_VALUE - 1);
        CoreUtility.disconnectGamesServices();
        CoreUtility.submitGamesServicesScore(Long.MAX_VALUE);

        CoreUtility.connectGamesServices();
        // idle(0) lets the reconnect report before the leaderboard is asked for.
        idle(0);
        CoreUtility.showGamesServicesLeaderBoard();
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getString(R.string.leaderboard_high_scores),
                leaderboard.intent.getStringExtra("leaderboardId"));
        assertEquals(Long.MAX_VALUE - 1, leaderboard.intent.getLongExtra("score", 0));
    }

    @Test
    public void leaderboardWhileNotConnectedToastsAndConnects() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        CoreUtility.showGamesServicesLeaderBoard();
        idle(0);
        // While not connected, the call gives a toast, starts no leaderboard activity, and makes a
        // connect attempt whose failure brings up the log-in dialog at once rather than after the
        // launch delay.
        assertEquals(activity.getString(R.string.leader_board_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.login_google_play_games), latestMessage());
    }

    @Test
    public void activityResultErrorsShowTheirDialogElseAToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] codes = {GamesActivityResultCodes.RESULT_APP_MISCONFIGURED,
                GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, GamesActivityResultCodes.RESULT_LICENSE_FAILED};
        int[] messages = {R.string.app_misconfigured, R.string.sign_in_failed, R.string.license_failed};
        for (int i = 0; i < codes.length; i++) {
            // The same request code is used for all three, so only the result code picks the
            // dialog message.
            CoreUtility.showActivityResultError(activity, 1, codes[i], "fallback");
            assertEquals(activity.getString(messages[i]), latestMessage());
        }

        // A code without a dialog falls back to a toast of the given text, which appears only
        // after idle(0).
        CoreUtility.showActivityResultError(activity, 1, Activity.RESULT_CANCELED, "fallback");
        idle(0);
        assertEquals("fallback", ShadowToast.getTextOfLatestToast());
    }
}
