/*
 * Handles a reduced upload that reads only the name and courtesy fields and builds the image name
 * the same way as the full upload. It sends the drink whenever the courtesy name is non-empty. It
 * does not check the data service's state or look for duplicates, and an empty drink name still
 * passes.
 */
package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class PartialDrinkUploadClickListener implements View.OnClickListener
{
	final SendPictureListener listener;
	
	PartialDrinkUploadClickListener( SendPictureListener newListener )
	{
		listener = newListener;
	}
	
	@Override
	public void onClick( View v )
	{
		Drink drink = new Drink();
		
		// Retrieve name
		EditText drinkNameInput;
		drinkNameInput = (EditText)listener.fragment.getView().findViewById( R.id.DrinkNameLinearLayout ).findViewById( R.id.DataEditTextView );
		drink.name = drinkNameInput.getText().toString();
		
		// Retrieve Courtesy
		EditText courtesyInput;
		courtesyInput = (EditText)listener.fragment.getView().findViewById( R.id.CourtesyLinearLayout ).findViewById( R.id.DataEditTextView );
		drink.courtesyName = courtesyInput.getText().toString();
        
		// Retrieve Courtesy Link
		EditText courtesyWebInput;
		courtesyWebInput = (EditText)listener.fragment.getView().findViewById( R.id.CourtesyWebLinkLinearLayout ).findViewById( R.id.DataEditTextView );
		drink.courtesyUrl = courtesyWebInput.getText().toString();
		
		// Build the image name from the drink name:
        // trimmed, lower case, with non-word characters, whitespace and pi replaced by '_'
		drink.imageUrl = drink.name;
        drink.imageUrl = drink.imageUrl.trim();
        drink.imageUrl = drink.imageUrl.toLowerCase();
        // Example: "Gin & Tonic" becomes "gin___tonic", since the space, the ampersand and the
        // next space are each replaced.
        drink.imageUrl = drink.imageUrl.replaceAll("\\W|\\s|\u03c0", "_");
        drink.imageUrl = drink.imageUrl;
		
		boolean valid = true;
		
		ArrayList<String> invalidFields = new ArrayList<String>();
		
		if( drink.courtesyName.equalsIgnoreCase("") )
		{
			invalidFields.add( "Courtesy" );
			valid = false;
		}

		if( !valid )
		{
			// The duplicate flag is false because no lookup is made here, and the list can only
			// hold "Courtesy".
			listener.showValidationError( true, false, drink.name, invalidFields );
		}
		else
		{
			listener.sendPicture( drink );
		}
		
		return;
	}
}
