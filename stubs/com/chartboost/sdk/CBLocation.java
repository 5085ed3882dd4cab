/* Stand-in for the Chartboost SDK, which cannot be had here: only what CoreUtility calls. */
package com.chartboost.sdk;

public class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";
}
