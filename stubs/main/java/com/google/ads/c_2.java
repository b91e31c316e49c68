// Stand-in for the ad SDK's AdListener (obfuscated com.google.ads.c_2): ads cannot be served here.
package com.google.ads;

/**
 * Hears what happens to a banner. a(a_2) is told when an ad arrived, a(a_2, e_2) when none
 * could be loaded; b, c and d are the banner's other events, which the stand-in never raises.
 */
public interface c_2 {
	public void a(a_2 ad);
	public void a(a_2 ad, e_2 error);
	public void b(a_2 ad);
	public void c(a_2 ad);
	public void d(a_2 ad);
}
