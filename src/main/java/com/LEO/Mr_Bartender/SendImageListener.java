/*
 * Hands the camera image to an app that handles ACTION_SEND, addressed to a fixed recipient, with
 * a subject and body that differ for a new drink and for a picture of a known drink.
 */
package com.LEO.Mr_Bartender;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

class SendImageListener implements View.OnClickListener
{
	
	final BartenderCameraFragment fragment;
	
	SendImageListener(BartenderCameraFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{

		// This decode only checks that the file can be read; the attachment itself is the URI.
		Bitmap picture = fragment.decodeBitmap(fragment.cameraImageUri, 10);

		if (fragment.cameraImageUri == null || picture == null)
		{
			Toast.makeText(fragment.getActivity(), "Unable to Send Image. ", Toast.LENGTH_LONG).show();
		} else
		{
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]
			{ "support@drinks.example" });

			// A null drinkName means a new drink, so the body is a blank template; otherwise the
			// name goes into the body.
			if (fragment.drinkName == null)
			{
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Drink Image" + " - New Image");

				emailIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								"Drink Name:\n\nDrink Ingredients:\n\nDrink Description:\n\nCourtesy Of:\n\nCourtesy Of Weblink:");
			} else
			{
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Drink Image" + " - Add Image");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Attached is an image for " + fragment.drinkName
						+ "\n\nCourtesy Of:\n\nCourtesy Of Weblink:");
			}

			emailIntent.putExtra(Intent.EXTRA_STREAM, fragment.cameraImageUri);
			// On return, the fragment's onActivityResult shows a thank-you toast and applause
			// whatever the result code.
			fragment.startActivityForResult(emailIntent, BartenderCameraFragment.SEND_IMAGE_REQUEST);
		}
	}
}
