/*
 * Cancel button handler for the ingredient dialog; it only dismisses the dialog, leaving the
 * stored ingredient choices untouched.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

final class DismissDialogListener2 implements android.content.DialogInterface.OnClickListener {
	final SearchTabFragment owner;
	
	DismissDialogListener2(SearchTabFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		dialog.dismiss();
	}
}
