/*
 * Starts a search by typed ingredient names when Search or Enter is pressed in the ingredient
 * field. It hides the keyboard and the help text, splits the text on commas into the fragment's
 * ingredientNameQuery, and starts an IngredientSearchThread tagged for this tab unless one is
 * already running.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class IngredientNameKeyListener implements View.OnKeyListener {

	final SearchTabFragment owner;

	IngredientNameKeyListener(SearchTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		if ((event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
				|| ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event
						.getAction() == KeyEvent.ACTION_DOWN))) {
			InputMethodManager imm = (InputMethodManager) owner.getActivity()
					.getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					view.getApplicationWindowToken(),
					0);
			// The help text stays hidden from the first search on; setupIngredientNameTab hides it
			// again when results are restored.
			View v = owner.getView().findViewById(
					R.id.DrinkChoiceHelpTextView);
			v.setVisibility(View.GONE);

			EditText drinkByIngredient = (EditText) owner.getView()
					.findViewById(R.id.DrinkChoiceByIngredientEditText);
			String query = drinkByIngredient.getText().toString();
			// The split does not trim: "rum, lime" gives "rum" and " lime" with its leading space,
			// and empty text gives one empty term.
			owner.ingredientNameQuery = query.split(",");
			// As with drink names, a search that is still running keeps going, and the new terms
			// are only stored.
			if (owner.ingredientNameThread == null) {
				owner.ingredientNameThread = new IngredientSearchThread(this.owner,
						this.owner.ingredientNameQuery,
						"SearchByIngredientName");
			}
			view.clearFocus();
		}
		return false;
	}
}
