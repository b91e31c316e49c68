package com.LEO.Mr_Bartender;

/**
 * Supported app store types.
 */
public enum StoreType {
	/**
	 * Three fixed choices; NONE means no app store.
	 */
	GOOGLE_PLAY, AMAZON, NONE;
}
