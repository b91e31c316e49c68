/*
 * Forces the soft keyboard open whenever the ingredient name field gains focus, so tapping or
 * moving into the field always brings up the keyboard.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class IngredientNameFocusListener implements View.OnFocusChangeListener {

	final SearchTabFragment owner;

	IngredientNameFocusListener(SearchTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			InputMethodManager imm = (InputMethodManager) owner.getActivity()
					.getSystemService(
							Context.INPUT_METHOD_SERVICE);

			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
		return;
	}
}
