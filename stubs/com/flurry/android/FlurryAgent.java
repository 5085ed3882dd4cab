/* Stand-in for the Flurry Analytics SDK, which cannot be had here: only what CoreUtility calls. */
package com.flurry.android;

import android.content.Context;

/**
 * Keeps the session state in place of sending it to an analytics server; isSessionActive is the
 * SDK's own query of it.
 */
public class FlurryAgent {
    private static boolean sSessionActive;

    /** This stand-in writes no log of its own. */
    public static void setLogEnabled(boolean enabled) {
    }

    /** There is no analytics server here to present the key to. */
    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context) {
        sSessionActive = true;
    }

    public static void onEndSession(Context context) {
        sSessionActive = false;
    }

    public static boolean isSessionActive() {
        return sSessionActive;
    }
}
