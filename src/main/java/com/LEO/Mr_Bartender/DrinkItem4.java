/*
 * Holds one list row's drink name and image file name.
 */
package com.LEO.Mr_Bartender;

class DrinkItem4 {
	
	public String name;
	public String imageFile;

	final WhatsNewFragment fragment;
	
	DrinkItem4(WhatsNewFragment fragment) {
		this.fragment = fragment;
	}
}
