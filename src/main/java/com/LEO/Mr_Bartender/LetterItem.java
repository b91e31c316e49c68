/*
 * Represents one alphabet row: the letter, its icon resource id and its drink count.
 */
package com.LEO.Mr_Bartender;

class LetterItem {
	public String letter;
	public int iconResId, drinkCount;
	final BrowseListFragment fragment;
	
	LetterItem(BrowseListFragment browseListFragment) {
		fragment = browseListFragment;
	}
}
