/*
 * Forces the soft keyboard open whenever the drink name field gains focus.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class DrinkNameFocusListener implements View.OnFocusChangeListener {

	final SearchTabFragment owner;

	DrinkNameFocusListener(SearchTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Losing focus does nothing here; the keyboard is hidden by the key listener and by tab
		// changes instead.
		if (hasFocus) {
			InputMethodManager imm = (InputMethodManager) owner.getActivity()
					.getSystemService(
							Context.INPUT_METHOD_SERVICE);

			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
		return;
	}
}
