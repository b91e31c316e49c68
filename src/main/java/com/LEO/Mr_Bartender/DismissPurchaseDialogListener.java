/*
 * Dialog button handler that only dismisses its dialog when clicked; the stored
 * SendPictureListener is held but never read in this class.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

class DismissPurchaseDialogListener implements DialogInterface.OnClickListener 
{
	final SendPictureListener listener;
	
	DismissPurchaseDialogListener( SendPictureListener newListener )
	{
		listener = newListener;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) 
	{
		dialog.dismiss();
	}
}
