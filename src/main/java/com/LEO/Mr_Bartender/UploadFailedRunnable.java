/*
 * Shows an upload-failure dialog from the fragment's uploadFailedBundle when its action is the
 * drink-upload-failed action. A duplicate entry gets a single Ok button; any other failure offers
 * Ok, which retries, and Cancel.
 */
package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

class UploadFailedRunnable implements Runnable
{
	final BartenderCameraFragment fragment;

	UploadFailedRunnable( BartenderCameraFragment newFragment )
	{
		fragment = newFragment;
	}

	private void showUploadFailedDialog( String drinkName, boolean dupe )
	{
		Log.d( "Mr_Bartender_Camera_And_Email", "Show upload failed display : " + drinkName + ", " + dupe );

		AlertDialog.Builder builder = new AlertDialog.Builder( fragment.getActivity() );
		builder.setTitle( "Upload Failed!" );
		builder.setIcon( R.drawable.blue_jelley_exclamation );

		if( dupe )
		{
			builder.setMessage( drinkName + " is already in review. Please try another drink." );
			builder.setPositiveButton( "Ok", new UploadFailedOkListener( this ) );
		}
		else
		{
			builder.setMessage( "Drink upload for \"" + drinkName + "\" failed. Try again?" );
			// The retry listener receives the drink name so it can find the file saved under that
			// name.
			builder.setPositiveButton( "Ok", new RetryUploadClickListener( fragment, drinkName ) );
			builder.setNegativeButton( "Cancel", new UploadFailedCancelListener( this ) );
		}

		builder.create().show();
	}

	@Override
	public void run()
	{
		Bundle bundle = fragment.uploadFailedBundle;
		String action = bundle.getString( "com.LEO.Mr_Bartender.Action" );
		if( action.equals( "com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOAD_FAILED" ) )
		{
			// Clearing the action first means that running this again on the same bundle shows no
			// second dialog.
			bundle.putString( "com.LEO.Mr_Bartender.Action", "" );
			// The duplicate flag defaults to false when it is absent, which leads to the retry
			// dialog.
			showUploadFailedDialog(
					bundle.getString( "com.LEO.Mr_Bartender.Update Drink Name"),
					bundle.getBoolean( "com.LEO.Mr_Bartender.Duplicate Entry", false ) );
		}
	}
}
