/* Stand-in for the Chartboost SDK, which cannot be had here: only what CoreUtility calls. */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * The lifecycle calls keep the current activity; an interstitial is a plain placeholder dialog on
 * it, which the back key closes.
 */
public class Chartboost {
    private static Activity sActivity;
    private static Dialog sInterstitial;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sActivity = activity;
    }

    public static void onCreate(Activity activity) {
        sActivity = activity;
    }

    public static void onStart(Activity activity) {
        sActivity = activity;
    }

    public static void onResume(Activity activity) {
        sActivity = activity;
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        if (sActivity == activity) {
            sActivity = null;
        }
    }

    public static void showInterstitial(String location) {
        sInterstitial = new AlertDialog.Builder(sActivity).setMessage("Chartboost " + location).create();
        sInterstitial.show();
    }

    public static boolean onBackPressed() {
        if (sInterstitial != null && sInterstitial.isShowing()) {
            sInterstitial.dismiss();
            return true;
        }
        return false;
    }
}
