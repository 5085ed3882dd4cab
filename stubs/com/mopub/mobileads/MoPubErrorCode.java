/* Stand-in for the MoPub SDK, which cannot be had here: only what CoreUtility calls. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
