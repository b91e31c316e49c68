/*
 * Each click is passed to the kitchen fragment's showSearchIfReady(), so this button and that
 * method share one path and its conditions.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

/**
 * The answer panel's back button: returns to the search panel, as showSearchIfReady() does.
 */
class ShowSearchClickListener implements View.OnClickListener {

	ShowSearchClickListener(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}

	final KitchenFragment kitchenFragment;

	@Override
	public void onClick(View v) {
		kitchenFragment.showSearchIfReady();
	}
}
