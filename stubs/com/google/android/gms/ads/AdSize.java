/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: only what CoreUtility calls. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
