// Stand-in for the ad SDK's Ad (obfuscated com.google.ads.a_2): ads cannot be served here.
package com.google.ads;

/**
 * An ad, as its listener is told about it. Type only.
 */
public interface a_2 {
}
