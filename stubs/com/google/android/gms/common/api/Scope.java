/* Stand-in for Google Play services, which cannot be had here: only what CoreUtility calls. */
package com.google.android.gms.common.api;

public class Scope {
}
