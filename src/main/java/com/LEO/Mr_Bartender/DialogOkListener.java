/*
 * Starts a purchase through the activity held statically by PurchaseReminder when the dialog's OK
 * button is pressed.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface d, int id) {
		PurchaseReminder.activity.startPurchase();
	}
};
