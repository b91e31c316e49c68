package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Opens the submit form over the preview. Its send button then compresses the photo and hands the
 * drink to the data service.
 */
class SendPictureListener implements View.OnClickListener
{
	/**
	 * True if the drink being entered is a new drink rather than an image for an existing one.
	 */
	private boolean isNewDrink = false;
	
	final BartenderCameraFragment fragment;
	
	SendPictureListener(BartenderCameraFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		
		// cameraImageUri is set in onCreate. A missing or unreadable file is caught later, in
		// sendPicture.
		if (fragment.cameraImageUri == null)
		{
			Toast.makeText(fragment.getActivity(), "Please Take A Picture First", Toast.LENGTH_SHORT).show();

		} else
		{
		
			// Leave full screen, hide the motivation text, the button bar and the rotate icon, and show
			// the drink information form, adding it to the root layout the first time.
			fragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			fragment.getView().findViewById(R.id.MotivationTextView).setVisibility(View.GONE);
			fragment.getView().findViewById(R.id.ButtonLayout).setVisibility(View.GONE);
			fragment.getView().findViewById(R.id.RotateRightImageView).setVisibility(View.GONE);
	
			// if the layout hasn't already been inflated, do so now.
			View existingForm = fragment.getView().findViewById(R.id.SubmitDrinkInformationRelativeLayout);
			// The form is inflated once per view and after that only shown and hidden. drinkName
			// at the first inflation decides which layout is used.
			if (existingForm != null)
			{
				existingForm.setVisibility(View.VISIBLE);
			} else
			{
				// Base the View on whether this is a new drink or replace an image. Both layouts have the same id.
				final LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
	
				RelativeLayout form = null;
	
				if (fragment.drinkName == null)
				{
					isNewDrink = true;
					form = (RelativeLayout) inflater.inflate(R.layout.submit_drink_information, null);
					
				} 
				else
				{
					form = (RelativeLayout) inflater.inflate(R.layout.submit_image_information, null);
				}
	
				// Both layouts get the same id, so resetLayout and onBackKey find whichever one
				// was added.
				form.setId(R.id.SubmitDrinkInformationRelativeLayout);	
				final RelativeLayout rootRL = (RelativeLayout) fragment.getView()
						.findViewById(R.id.CameraEmailRootRelativeLayout);
	
				// Add the layout to this view.
				rootRL.addView(form);
				
				// Fill in the known drink name and lock it.
				if (!isNewDrink)
				{
					final EditText nameET = (EditText) form.findViewById(R.id.SubmitScrollView)
							.findViewById(R.id.DrinkNameLinearLayout).findViewById(R.id.DataEditTextView);
					nameET.setText(fragment.drinkName);
					// Freeze the text so it isn't reset.
					nameET.setFreezesText(true);
					// For an existing drink the name is filled in and can't be edited.
					nameET.setFocusable(false);
				}
				
				if (isNewDrink)
				{
					form.findViewById(R.id.SendButton).setOnClickListener(sendNewDrinkListener);
				}
				else
				{
					form.findViewById(R.id.SendButton).setOnClickListener(sendAddImageListener);
				}

				form.findViewById(R.id.SubmitScrollView).scrollTo(0, 0);
	
			}
		}	
	}

	/**
	 * Send button listener for a new drink.
	 */
	private View.OnClickListener sendNewDrinkListener = new DrinkUploadClickListener(this);
	

	/**
	 * Send button listener for an image of an existing drink.
	 */
	private View.OnClickListener sendAddImageListener = new PartialDrinkUploadClickListener(this);


	/**
	 * Compresses the camera image into the drink and hands the drink to the data service for upload.
	 * 
	 * @param drink - The drink that receives the image bytes.
	 */
	final void sendPicture(Drink drink)
	{

		// The sample size aims near 1000 by 1000 pixels before compressing.
		final int sampleSize = fragment.calculateSampleSize(fragment.cameraImageUri);

		final Bitmap bitmap = fragment.decodeBitmap(fragment.cameraImageUri, sampleSize);
		if (bitmap == null)
		{
			Log.e(fragment.logTag, "Can't Send Pic. Error Loading Bitmap from SD Card.");
			Toast.makeText(fragment.getActivity(), "Error: Unable to access picture.", Toast.LENGTH_SHORT).show();

			fragment.resetLayout();
			return;

		}

		// The compression parameter can be set between 0 and 100. The latter is best quality but large byte array size.
		int quality = 100;

		// The stream to output the bitmap data to.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		// Quality drops by 10 before each attempt. The first try is 90, then 80 and so on, until
		// the JPEG fits in 750,000 bytes.
		while (true)
		{

			quality -= 10;

			// A stream that holds a too-large attempt is replaced, so the next attempt starts
			// empty.
			if (stream.size() != 0)
			{
				try
				{
					stream.flush();
					stream.close();
				} catch (IOException e)
				{
					Log.e(fragment.logTag, e.toString());
				}

				stream = new ByteArrayOutputStream();
			}

			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

			// The 'max' array size we want to use is 750 kB.
			final int streamSize = stream.size();

			Log.d(fragment.logTag, "Size of compressed byte output stream = " + streamSize);

			if (streamSize <= 750000)
			{
				break;
			}
		}

		// Only the attempt that fitted is copied into the drink.
		drink.imageBytes = stream.toByteArray();

		try
		{
			stream.flush();
			stream.close();
		} catch (IOException e)
		{
			Log.e(fragment.logTag, e.toString());
		}

		// Clean up memory.
		bitmap.recycle();
		System.gc();

		// This uses the DataService reference that DataServiceConnection2 sets once the service is
		// connected.
		fragment.service.uploadDrink(drink);

		// The form closes only after the upload is handed off. The early return above closes it
		// too.
		fragment.resetLayout();
	}	
	
	/**
	 * Shows an AlertDialog for a duplicate drink, an existing picture or invalid entries.
	 * 
	 * @param isDuplicate - True if this drink already exists in the database. False otherwise.
	 * @param alreadyExists - True for the duplicate or existing picture dialog, false for the invalid entry dialog.
	 * @param drinkName - The drink name shown in the duplicate or existing picture dialog.
	 * @param missingDrinkFields - The fields that still need to be filled in.
	 */
	final void showValidationError(boolean isDuplicate, boolean alreadyExists, String drinkName, ArrayList<String> missingDrinkFields)
	{
		final AlertDialog.Builder builder;
		// alreadyExists selects the duplicate or existing-picture dialog. missingDrinkFields is read
		// only when alreadyExists is false.
		if (alreadyExists)
		{
			builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setIcon(R.drawable.blue_jelly_x);
			builder.setPositiveButton("Ok", new DismissDialogListener(this));

			if (isDuplicate)
			{
				builder.setTitle("Duplicate Drink");
				builder.setMessage(drinkName + " already exists. Please add another drink.");
			} else
			{
				builder.setTitle("Picture Exists");
				builder.setMessage(drinkName + " already has a picture. Please add another drink.");
			}

			final AlertDialog dialog = builder.create();
			dialog.show();
		} else
		{
			builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setTitle("Invalid entry");
			String msg = "";

			// Make our 'list' of missing fields
			if (missingDrinkFields.size() > 0)
			{
				msg = "Please fill in the following fields:";
				msg += "\n";

				for (int i = 0; i < missingDrinkFields.size(); i++)
				{
					msg += "\n" + missingDrinkFields.get(i);
				}

			} else
			{
				// With no missing fields listed, the message falls back to the two-ingredient
				// rule.
				msg = "Please make sure there is at least two ingredients entered.";
			}

			builder.setMessage(msg);
			builder.setIcon(R.drawable.blue_jelly_x);

			builder.setPositiveButton("Ok", new DismissPurchaseDialogListener(this));
			final AlertDialog dialog = builder.create();
			dialog.show();

		}
	}
}
