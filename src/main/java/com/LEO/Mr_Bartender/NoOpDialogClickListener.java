/*
 * A dialog click listener whose onClick does nothing, for buttons that need a listener but no
 * action.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	
	NoOpDialogClickListener() {		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do on click.
	}
}
