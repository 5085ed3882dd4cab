/* Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: only what CoreUtility calls. */
package com.amazon.device.ads;

public class AdProperties {
}
