package com.torletor.facebook;

/**
 * Holds a reference to a FacebookShare instance.
 */
public class FacebookSessionHolder {
    /**
     * Package-visible so classes in this package can read or replace the instance.
     */
    FacebookShare session;
    public FacebookSessionHolder(FacebookShare value) {
		session = value;
	}
}
