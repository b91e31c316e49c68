/*
 * Cancel button of the retry dialog; it only dismisses the dialog, and the runnable it holds is
 * not used.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

class UploadFailedCancelListener implements DialogInterface.OnClickListener
{
	final UploadFailedRunnable runnable;

	UploadFailedCancelListener( UploadFailedRunnable newUploadFailedRunnable )
	{
		runnable = newUploadFailedRunnable;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		dialog.dismiss();
	}
}
