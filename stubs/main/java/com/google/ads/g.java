// Stand-in for the ad SDK's AdSize (obfuscated com.google.ads.g): ads cannot be served here.
package com.google.ads;

/**
 * A banner size. Only the standard banner, b, exists.
 */
public final class g {
	public static final g b = new g();

	private g() {
	}
}
