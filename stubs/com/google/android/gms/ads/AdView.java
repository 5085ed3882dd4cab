/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: only what CoreUtility calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner drawn as a solid blue strip: a load always succeeds and a click opens the ad, each
 * reported to the listener.
 */
public class AdView extends View {
    private AdListener mListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(66, 133, 244));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onAdOpened();
            }
        });
    }

    /** There is no ad server here to ask for the unit. */
    public void setAdUnitId(String adUnitId) {
    }

    /** The strip takes the size of its layout parameters. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoaded();
            }
        });
    }
}
