/*
 * Forwards the launcher activity's lifecycle, back key, every touch and the sign-in result to
 * CoreUtility's static methods. init runs first in onCreate, so the stored launch count exists
 * before the interstitial check. CoreUtility is called after super while the activity comes up and
 * before super while it goes down.
 */
package com.peldevia.musicline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * The launcher activity: it creates CoreUtility's parts and hands its lifecycle, back key,
 * touches and activity results on to them.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreUtility.init(this);
        // It acts on launches 3, 6, 9, ... only, by the launch count that init has just stored.
        CoreUtility.showChartBoostInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CoreUtility.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoreUtility.cbOnResume(this);
    }

    @Override
    protected void onPause() {
        CoreUtility.cbOnPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        CoreUtility.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CoreUtility.cbOnDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // True means CoreUtility used the key, as when it closes a showing interstitial; only on
        // false does the default back action finish the activity.
        if (!CoreUtility.cbOnBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // CoreUtility sees each touch first but cannot consume it, because the super result is
        // returned unchanged.
        CoreUtility.handleMotionEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CoreUtility.REQUEST_CODE_SIGN_IN) {
            if (resultCode == RESULT_OK) {
                CoreUtility.connectGamesServices();
            } else {
                // Any result other than OK lands here; the string is the fallback text for codes
                // that have no dialog of their own.
                CoreUtility.showActivityResultError(this, requestCode, resultCode, getString(R.string.sign_in_error));
            }
        }
    }
}
