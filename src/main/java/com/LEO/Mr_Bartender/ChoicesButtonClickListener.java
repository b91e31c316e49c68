/*
 * Click handler for the ingredient choices button: each click shows the fragment's prebuilt
 * ingredient selection dialog.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

final class ChoicesButtonClickListener implements View.OnClickListener {

	final SearchTabFragment owner;

	ChoicesButtonClickListener(SearchTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.ingredientDialog.show();
	}
}
