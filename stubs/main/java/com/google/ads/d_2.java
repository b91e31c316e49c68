// Stand-in for the ad SDK's AdRequest (obfuscated com.google.ads.d_2): ads cannot be served here.
package com.google.ads;

import android.location.Location;

/**
 * A request for an ad. Nothing is sent, so the location is not kept.
 */
public class d_2 {
	/**
	 * Sets where the user is; null means unknown.
	 */
	public void a(Location location) {
	}
}
