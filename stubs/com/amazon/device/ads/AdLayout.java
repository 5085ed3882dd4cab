/* Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: only what CoreUtility calls. */
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner drawn as a solid orange strip; a load always succeeds and is reported on the main
 * looper.
 */
public class AdLayout extends View implements Ad {
    private AdListener mListener;

    public AdLayout(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 153, 0));
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoaded(AdLayout.this, new AdProperties());
            }
        });
        return true;
    }
}
