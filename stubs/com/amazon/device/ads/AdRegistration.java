/* Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: only what CoreUtility calls. */
package com.amazon.device.ads;

public class AdRegistration {
    /** There is no ad server here to present the key to. */
    public static void setAppKey(String appKey) {
    }
}
