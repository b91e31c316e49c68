/*
 * Confirmation dialog for clearing the kitchen. The positive button clears the UserHas flags
 * through the fragment's service, saves the ingredient list's scroll and expansion state, and
 * starts the thread that rebuilds the list's adapter; KitchenMessageCallback later installs that
 * adapter and restores the saved state onto it.
 */
package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ExpandableListView;

/**
 * Asks before clearing the kitchen. "Clear" unticks every ingredient the user has (the "Ignore"
 * category stays as it is) and reloads the ingredient list; "Cancel" only closes the dialog.
 */
class ClearKitchenDialogFragment extends android.support.v4.app.DialogFragment implements DialogInterface.OnClickListener {
	final KitchenFragment kitchenFragment;

	ClearKitchenDialogFragment(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Clear Kitchen");
		builder.setMessage("Are you sure you want to clear all selected ingredients?");
		builder.setIcon(R.drawable.blue_jelley_exclamation);
		builder.setPositiveButton("Clear", this);
		// Cancel needs no work beyond the dialog closing itself.
		builder.setNegativeButton("Cancel", new NoOpDialogClickListener());
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		kitchenFragment.service.clearUserHas();
		// The list keeps its place and open categories when the reloaded adapter is set.
		ExpandableListView ingredientList = (ExpandableListView) kitchenFragment.getView().findViewById(R.id.KitchenExpandableListView);
		kitchenFragment.ingredientListState = ingredientList.onSaveInstanceState();
		// A thread that is already loading the list is left to finish rather than a second one
		// being started; its result comes back through the same handler message.
		if (kitchenFragment.ingredientThread == null) {
			kitchenFragment.ingredientThread = new CreateExpandableListAdapterDataThread(kitchenFragment);
		}
	}
}
