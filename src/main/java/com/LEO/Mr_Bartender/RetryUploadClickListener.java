/*
 * Retry button of the upload-failure dialog. It reads the drink saved as "<name>.ser" in the app's
 * internal DataToUpload directory using Java deserialization, then asks the camera fragment's data
 * service to upload it again. If the service is unbound it only logs; if the file is missing or
 * unreadable it logs the error and shows a long toast.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;

class RetryUploadClickListener implements DialogInterface.OnClickListener 
{
	final BartenderCameraFragment owner;
	private String drinkName;
	
	RetryUploadClickListener( BartenderCameraFragment newOwner, String newDrinkName )
	{
		owner = newOwner;
		drinkName = newDrinkName;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		if( owner.service == null )
		{
			Log.i( "Mr_Bartender_Camera_And_Email", "Unable to retry upload. Data service is not bound." );
		}
		else
		{
			String internalPath = owner.getActivity().getFilesDir().getAbsolutePath();
			File internalDirectory = new File( internalPath + "/DataToUpload/" );
			// The file name is the drink name exactly as passed to the dialog plus ".ser", so "Mai
			// Tai" looks for "Mai Tai.ser".
			String drinkFileName = drinkName + ".ser";
			Drink drink = null;
			
			// try-with-resources closes the file stream on every path; any of the three caught
			// errors leaves drink null, which leads to the toast below.
			try( FileInputStream fileIn = new FileInputStream( internalDirectory.getAbsolutePath() + "/" + drinkFileName ) )
			{
				ObjectInputStream in = new ObjectInputStream( fileIn );
				drink = (Drink)in.readObject();
				in.close();
			}
			catch( FileNotFoundException e )
			{
				Log.e( "Mr_Bartender_Camera_And_Email", "File Not Found to resubmit = " + e.toString() );
			}
			catch( IOException e )
			{
				Log.e( "Mr_Bartender_Camera_And_Email", "Resubmit Error = " + e.toString() );
			}
			catch( ClassNotFoundException e )
			{
				Log.e( "Mr_Bartender_Camera_And_Email", "Class Not Found during resubmit = " + e.toString() );
			}
			
			if( drink != null )
			{
				owner.service.uploadDrink( drink );
			}
			else
			{
				Toast.makeText( owner.getActivity(), "Data Issue, Unable To Upload.", Toast.LENGTH_LONG ).show();
			}
		}
	}
}
