package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

/**
 * Required by setMultiChoiceItems. Toggling a box starts no search.
 */
final class IgnoreMultiChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {

	final SearchTabFragment owner;

	IgnoreMultiChoiceListener(SearchTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// The checked items are read when Search is pressed.
	}
}
