// Stand-in for the ad SDK's AdRequest.ErrorCode (obfuscated com.google.ads.e_2): ads cannot be served here.
package com.google.ads;

/**
 * Why an ad failed to load. Type only: the stand-in banner never fails.
 */
public enum e_2 {
}
