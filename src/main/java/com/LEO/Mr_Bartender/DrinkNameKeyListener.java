/*
 * Starts a drink name search when Search or Enter is pressed in the drink name field. It hides the
 * keyboard, stores the typed text in the fragment and starts a background DrinkNameSearchThread
 * unless one is already running.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class DrinkNameKeyListener implements View.OnKeyListener {

	final SearchTabFragment owner;

	DrinkNameKeyListener(SearchTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		// The Search key passes on any key action, but Enter only on key-down, so a full Enter
		// press (down then up) counts once.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
				|| ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event
						.getAction() == KeyEvent.ACTION_DOWN))) {
			Log.d("Mr_Bartender_Search", "Hide Soft Keyboard");
			InputMethodManager imm = (InputMethodManager) owner.getActivity()
					.getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					view.getApplicationWindowToken(),
					0);

			EditText drinkNameSearch = (EditText) view;
			owner.drinkNameQuery = drinkNameSearch.getText()
					.toString();
			// While a search is still running, the new text is kept in drinkNameQuery, which is
			// what gets saved, but no second thread is started.
			if (owner.drinkNameThread == null) {
				owner.drinkNameThread = new DrinkNameSearchThread(this.owner,
						owner.drinkNameQuery);
			}
			view.clearFocus();
		}
		// Returning false leaves the key event to the field's default handling as well.
		return false;
	}
}
