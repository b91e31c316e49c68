/*
 * Builds an HTML share message for the displayed drink and hands it to any app that accepts a send
 * intent. The body holds the name, the bulleted ingredients, the serverId, an optional courtesy
 * line and fixed links, with the drink name URL-encoded into a search link. When the drink has a
 * real bitmap, a thumbnail is drawn with faint title text and a logo. That thumbnail is written as
 * a JPEG to external storage and attached as a stream. A failure anywhere in the image step only
 * drops the attachment; the text is still sent.
 */
package com.LEO.Mr_Bartender;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class EmailShareClickListener implements View.OnClickListener {
	EmailShareClickListener(DrinkDisplayFragment fragment) {
		drinkDisplay = fragment;
	}

	final DrinkDisplayFragment drinkDisplay;

	@Override
	public void onClick(View v) {

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Mr. Bartender Drink Recipe" + " - " + drinkDisplay.drink.name);
		String greeting="Check out this drink from Mr. Bartender! <br><br>";
		String drinkRecipeStr=greeting+"<b>"+drinkDisplay.drink.name+"</b><br>";
		// Each ingredient goes on its own line behind a bullet character entity.
		for (int i = 0; i < drinkDisplay.drink.ingredients.size(); ++i)
			drinkRecipeStr += "<br> &#8226; "
					+ drinkDisplay.drink.ingredients.get(i);
		
		drinkRecipeStr += "<br><br>"+drinkDisplay.drink.serverId;
		// courtesyName must not be null. An empty value omits the line.
		if(!drinkDisplay.drink.courtesyName.equals(""))
			drinkRecipeStr+="<br><br><i>Courtesy of: "+drinkDisplay.drink.courtesyName+"</i>";
		
		// Stays empty if encoding fails, so the links then end with no name rather than aborting
		// the share. For example, "Rum & Coke" encodes to Rum+%26+Coke.
		String encodedName="";
		try {
			encodedName = URLEncoder.encode(drinkDisplay.drink.name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("Mr_Bartender_Drink_Display", "Unable to convert image name to html format"+e.toString());
		}
		drinkRecipeStr += "<br><br><a href=\"http://www.mixwell-studio.example/Site/bartender/index.php?search&name="+encodedName+"\" >More Information</a>";
		drinkRecipeStr += "<br>http://www.mixwell-studio.example/Site/bartender/index.php?search&name="+encodedName;
		drinkRecipeStr += "<br><br>Provided By Mixwell Studio";
		drinkRecipeStr += "<br>http://www.mixwell-studio.example";
		drinkRecipeStr+="<br><br>Try Mr. Bartender for iPad, iPhone, and Android. It's FREE!";
		drinkRecipeStr+="<br><br><a href=https://play.google.com/store/apps/details?id=com.LEO.Mr_Bartender>Google Play</a>";
		drinkRecipeStr+="<br>https://play.google.com/store/apps/details?id=com.LEO.Mr_Bartender";
		drinkRecipeStr+="<br><br><a href=https://itunes.apple.com/app/mr-bartender/idYOUR_APP_STORE_ID>App Store</a>";
		drinkRecipeStr+="<br>https://itunes.apple.com/app/mr-bartender/idYOUR_APP_STORE_ID";

		// Drinks whose imageUrl names the image-needed or network-needed picture, or whose bitmap
		// is null, get no attachment.
		if (!drinkDisplay.drink.imageUrl.contains("Martini_Image_Needed.png") && !drinkDisplay.drink.imageUrl.contains("Network_Needed.png")
				&& drinkDisplay.drink.image != null)// attach pic
		{
			// The longer side is scaled to 150 pixels and the other side keeps the width/height
			// ratio. A 300x600 image has ratio 0.5 and becomes 75x150; a 600x300 image has ratio 2
			// and becomes 150x75; a square image takes the else branch and becomes 150x150.
			float ratio = (float) drinkDisplay.drink.image
					.getWidth()
					/ (float) drinkDisplay.drink.image
							.getHeight();
			Bitmap scaledImage;
			if (drinkDisplay.drink.image.getHeight() > drinkDisplay.drink.image
					.getWidth())
				scaledImage = Bitmap.createScaledBitmap(
						drinkDisplay.drink.image,
						(int) (150.0F * ratio), 150, false);
			else
				scaledImage = Bitmap.createScaledBitmap(
						drinkDisplay.drink.image, 150,
						(int) (150.0F / ratio), false);
			// The drawing target has the thumbnail's size and is filled black first, so any
			// transparent pixels in the drink image come out black.
			Bitmap image = Bitmap.createBitmap(
					scaledImage.getWidth(),
					scaledImage.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas cv = new Canvas(image);
			cv.drawColor(Color.BLACK);
			Paint textPaint = new Paint();// semi-transparent white
			textPaint.setColor(Color.WHITE);
			textPaint.setAlpha(100);
			textPaint.setTextSize(15);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setAntiAlias(true);

			Paint bitmapPaint = new Paint();
			bitmapPaint.setDither(true); // set the dither to true

			cv.drawBitmap(scaledImage, 0, 0, bitmapPaint);
			// Centers the text vertically. Ascent is negative and descent positive, so subtracting
			// half their sum moves the baseline down until the glyphs straddle the middle.
			cv.drawText("Mr. Bartender", cv.getWidth()/2,
					(int) ((cv.getHeight() / 2) - ((textPaint
							.descent() + textPaint.ascent()) / 2)),
					textPaint);

			// The logo box is 67x25 pixels, inset 5 pixels from the bottom-right corner. For a
			// 150x75 thumbnail it spans (78,45) to (145,70).
			Rect bounds = new Rect(scaledImage.getWidth()-5
					- 67, scaledImage.getHeight()-5 - 25,
					scaledImage.getWidth()-5,
					scaledImage.getHeight()-5);

			Bitmap icon = BitmapFactory.decodeResource(
					drinkDisplay.getResources(),
					R.drawable.leo_logo_48);
			
			// The text paint is reused only for its alpha, so the logo is drawn at 150 of 255,
			// stronger than the text's 100.
			textPaint.setAlpha(150);
			cv.drawBitmap(icon, null, bounds, textPaint);

			// The JPEG always goes to drink.jpg in one fixed folder, so each share overwrites the
			// previous image.
			if (drinkDisplay.isExternalStorageWritable()) {
				String path = Environment
						.getExternalStorageDirectory().getPath()
						+ "/com.LEO.Mr_Bartender";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdir();
					Log.i("Mr_Bartender_Drink_Display",
							"Created com.LEO.Mr_Bartender folder on SD card.");
				}
				// Set only after compress and flush succeed, so any exception leaves the email
				// without an attachment.
				boolean imageSaved = false;
				File imageFile = new File(dir, "drink.jpg");
				try (FileOutputStream out = new FileOutputStream(imageFile)) {
					image.compress(Bitmap.CompressFormat.JPEG,
							100, out);
					out.flush();
					out.close();
					imageSaved = true;
				} catch (FileNotFoundException e) {
					Log.e("Mr_Bartender_Drink_Display",
							"Unable to save image." + e.toString());
				} catch (IOException e) {
					Log.e("Mr_Bartender_Drink_Display",
							"Unable to save image." + e.toString());
				}
				if (imageSaved) {
					Uri uri = Uri.fromFile(imageFile);
					Log.d("Mr_Bartender_Drink_Display", "ImageUri: "
							+ uri.toString() + " With PAth" + uri.getPath());
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
				} else {
					Log.w("Mr_Bartender_Drink_Display",
							"Unable to attach image to email.");
				}
			} else {
				Log.w("Mr_Bartender_Drink_Display",
						"No SD card to send compressed email image.");
			}

		}
		
		// Html.fromHtml turns the markup into styled text, so <br> becomes a line break and
		// &#8226; becomes a bullet character.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(drinkRecipeStr));

		try {
			// If no app handles the send intent, the failure is only logged and the user sees
			// nothing.
			drinkDisplay.startActivityForResult(emailIntent, 0);
		} catch (ActivityNotFoundException ex) {
			Log.e("Mr_Bartender_Drink_Display", "No Email Activity Found: "
					+ ex.getMessage());
		}
	}
}
