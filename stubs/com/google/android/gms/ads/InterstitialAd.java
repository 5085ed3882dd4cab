/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: only what CoreUtility calls. */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * A load always succeeds; show() opens a plain placeholder dialog, which may be shown once, and
 * its dismissal closes the ad.
 */
public class InterstitialAd {
    private final Context mContext;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    /** There is no ad server here to ask for the unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage("AdMob interstitial").create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mListener.onAdClosed();
            }
        });
        dialog.show();
        mListener.onAdOpened();
    }
}
