/*
 * Handles the full drink-upload button. It reads the form fields of the SendPictureListener's
 * fragment into a new Drink, derives an image name and validates the entries, then either shows a
 * validation error or hands the drink to sendPicture. Nothing is read while the fragment's data
 * service is unbound or not READY; those two cases are only logged. A form that passes validation
 * is still rejected if the service already has a drink with that name.
 */
package com.LEO.Mr_Bartender;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

class DrinkUploadClickListener implements View.OnClickListener 
{
	final SendPictureListener listener;
	
	DrinkUploadClickListener( SendPictureListener newListener )
	{
		listener = newListener;
	}
	
	@Override
	public void onClick( View v )
	{
		if( listener.fragment.service == null )
		{
			Log.i( "Mr_Bartender_Camera_And_Email", "Unable to send drink information. Data service is not bound." );
		}
		else if( listener.fragment.service.state.get() != LoadState.READY )
		{
			Log.i( "Mr_Bartender_Camera_And_Email", "Unable to send drink information. Data service is not ready." );
		}
		else
		{
			Drink drink = new Drink();
			
			// Retrieve name
			EditText drinkNameInput;
			drinkNameInput = (EditText)listener.fragment.getView().findViewById( R.id.DrinkNameLinearLayout ).findViewById( R.id.DataEditTextView );
			drink.name = drinkNameInput.getText().toString();
			
			// Retrieve instructions
			EditText instructionsInput = (EditText)listener.fragment.getView().findViewById( R.id.DrinkDescriptionLinearLayout ).findViewById( R.id.DataEditTextView );
			// The instructions text goes into serverId, which the validation further down checks
			// as the "Instructions" field.
			drink.serverId = instructionsInput.getText().toString();
			
			// Retrieve ingredients
			ArrayList<String> ingredientsList = new ArrayList<String>();
			String ingredient;
			
			// Each of the six shot fields is added only when it is non-empty, so the list keeps
			// field order with blanks skipped; filling only fields 00 and 03 gives a list of two.
			ingredient = ((EditText)listener.fragment.getView().findViewById( R.id.ShotText00 )).getText().toString();
	        if( !ingredient.equalsIgnoreCase("") )
	        {
	        	ingredientsList.add( ingredient );
	        }
			
			ingredient = ((EditText)listener.fragment.getView().findViewById( R.id.ShotText01 )).getText().toString();
	        if( !ingredient.equalsIgnoreCase("") )
	        {
	        	ingredientsList.add( ingredient );
	        }
			
			ingredient = ((EditText)listener.fragment.getView().findViewById( R.id.ShotText02 )).getText().toString();
	        if( !ingredient.equalsIgnoreCase("") )
	        {
	        	ingredientsList.add( ingredient );
	        }
			
			ingredient = ((EditText)listener.fragment.getView().findViewById( R.id.ShotText03 )).getText().toString();
	        if( !ingredient.equalsIgnoreCase("") )
	        {
	        	ingredientsList.add( ingredient );
	        }
			
			ingredient = ((EditText)listener.fragment.getView().findViewById( R.id.ShotText04 )).getText().toString();
	        if( !ingredient.equalsIgnoreCase("") )
	        {
	        	ingredientsList.add( ingredient );
	        }
			
			ingredient = ((EditText)listener.fragment.getView().findViewById( R.id.ShotText05 )).getText().toString();
	        if( !ingredient.equalsIgnoreCase("") )
	        {
	        	ingredientsList.add( ingredient );
	        }
			
			drink.ingredients = ingredientsList;

			// Retrieve Category
			Spinner categorySpinner = (Spinner)listener.fragment.getView().findViewById( R.id.DrinkCategorySpinner );
			// The category is the spinner position counted from one, as text: the first item gives
			// "1", and with no selection the position -1 gives "0".
			drink.category = String.valueOf(categorySpinner.getSelectedItemPosition() + 1);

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
	        // Each matching character is replaced on its own: "  Mai Tai! " trims to "Mai Tai!",
	        // lowers to "mai tai!" and becomes "mai_tai_", while "a & b" becomes "a___b".
	        drink.imageUrl = drink.imageUrl.replaceAll("\\W|\\s|\u03c0", "_");
	        drink.imageUrl = drink.imageUrl;
			
			boolean valid = true;
			
			ArrayList<String> invalidFields = new ArrayList<String>();
			
			// All four checks always run, so invalidFields lists every missing field rather than
			// stopping at the first.
			if( drink.name.equalsIgnoreCase("") )
			{
				invalidFields.add( "Name" );
				valid = false;
			}
			if( drink.serverId.equalsIgnoreCase("") )
			{
				invalidFields.add( "Instructions" );
				valid = false;
			}
			// size() <= 1 rejects zero or one ingredient, so at least two non-empty shot fields
			// are needed.
			if( drink.ingredients.size() <= 1 )
			{
				invalidFields.add( "Ingredients (At least 2)" );
				valid = false;
			}
			if( drink.courtesyName.equalsIgnoreCase("") )
			{
				invalidFields.add( "Courtesy" );
				valid = false;
			}

			boolean duplicate = false;
			// The name lookup runs only when every field passed, so an incomplete form is never
			// reported as a duplicate.
			if( valid && listener.fragment.service.hasDrink( drink.name ) )
			{
				duplicate = true;
			}
			
			if( !valid || duplicate )
			{
				// For a duplicate, invalidFields is empty, because the lookup only runs after
				// validation has passed.
				listener.showValidationError( true, duplicate, drink.name, invalidFields );
			}
			else
			{
				listener.sendPicture( drink );
			}
		}
		
		return;
	}
}
