/*
 * Gives the ingredient name field the same tap behaviour as the drink name field: the focus is
 * dropped and then taken back, so the focus listener runs again.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

final class IngredientNameClickListener implements View.OnClickListener {

	final SearchTabFragment owner;

	IngredientNameClickListener(SearchTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		view.clearFocus();
		view.requestFocus();
	}
}
