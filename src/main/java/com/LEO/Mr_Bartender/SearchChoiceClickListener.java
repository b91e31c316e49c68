/*
 * Positive button handler for the ingredient choice dialog. It reads the checked entries from the
 * dialog's list into owner.ingredientChoices and starts a choice search thread when anything is
 * checked and no choice search is running.
 */
package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SearchChoiceClickListener implements android.content.DialogInterface.OnClickListener {

	final SearchTabFragment owner;

	SearchChoiceClickListener(SearchTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		AlertDialog ingredientDialog = (AlertDialog) dialog;

		// The checked item ids are used directly as list positions to fetch each ingredient
		// string.
		long[] positions = ingredientDialog.getListView().getCheckItemIds();
		owner.ingredientChoices = new String[positions.length];
		for (int index = 0; index < positions.length; ++index) {
			owner.ingredientChoices[index] = (String) ingredientDialog
					.getListView()
					.getItemAtPosition((int) positions[index]);
		}
		// With nothing checked, ingredientChoices becomes an empty array and no search starts.
		if ((owner.ingredientChoices.length > 0)
				&& (owner.ingredientChoiceThread == null)) {
			owner.ingredientChoiceThread = new IngredientSearchThread(this.owner,
					owner.ingredientChoices,
					"SearchByIngredientChoice");
		}
	}
}
