/*
 * Ok button of the duplicate-entry failure dialog; it only dismisses the dialog, and the runnable
 * it holds is not read.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

class UploadFailedOkListener implements DialogInterface.OnClickListener
{
	final UploadFailedRunnable runnable;

	UploadFailedOkListener( UploadFailedRunnable newUploadFailedRunnable )
	{
		runnable = newUploadFailedRunnable;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		dialog.dismiss();
	}
}
