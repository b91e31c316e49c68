/*
 * Plain holder filled by SearchThread and read by DrinkLetterAdapter; it keeps the fragment it was
 * made for.
 */
package com.LEO.Mr_Bartender;

/**
 * One row of the kitchen's answer list: the drink name and the image file name chosen by
 * SearchThread.
 */
class DrinkItem2 {
	public String name, imageFile;
	final KitchenFragment fragment;

	DrinkItem2(KitchenFragment kitchenFragment) {
		fragment = kitchenFragment;
	}
}
