/* Stand-in for Google Play services, which cannot be had here: only what CoreUtility calls. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * A failed connection. Its resolution, where it has one, stands in for the sign-in screen: it
 * signs the player in and starts a sign-in Intent whose result comes back under the request code.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int mErrorCode;
    private final Runnable mSignIn;

    public ConnectionResult(int errorCode, Runnable signIn) {
        mErrorCode = errorCode;
        mSignIn = signIn;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorCode == SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED" : "error " + mErrorCode;
    }

    public boolean hasResolution() {
        return mSignIn != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        mSignIn.run();
        activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), requestCode);
    }
}
