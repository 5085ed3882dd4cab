/* Stand-in for the Unity Ads SDK, which cannot be had here: only what CoreUtility calls. */
package com.unity3d.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * initialize makes the ads ready; show plays a placement as a plain placeholder dialog, which
 * finishes as COMPLETED when it is dismissed.
 */
public class UnityAds {
    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
    }

    private static IUnityAdsListener sListener;

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener) {
        sListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsReady("video");
            }
        });
    }

    public static boolean isReady() {
        return sListener != null;
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener listener = sListener;
        listener.onUnityAdsStart(placementId);
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Unity Ads " + placementId).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
        dialog.show();
    }
}
