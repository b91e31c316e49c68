/*
 * Holds the display name and image file name of one drink row in a letter list.
 */
package com.LEO.Mr_Bartender;

class BrowseDrinkItem {
	public String name, imageFile;
	final BrowseLetterFragment fragment;
	
	BrowseDrinkItem(BrowseLetterFragment browseLetterFragment) {
		fragment = browseLetterFragment;
	}
}
