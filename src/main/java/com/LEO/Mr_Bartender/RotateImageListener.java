/*
 * Turns the shown picture a further 90 degrees on each click. It reloads the camera file at
 * one-tenth sampling, or the logo if the file can't be read, then rotates it by the fragment's
 * accumulated rotation, which showCameraImage also sets from the photo's EXIF data.
 */
package com.LEO.Mr_Bartender;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

class RotateImageListener implements View.OnClickListener
{
	final BartenderCameraFragment fragment;
	
	RotateImageListener(BartenderCameraFragment fragment)
	{
		this.fragment = fragment;
	}	
	
	@Override
	public void onClick(View v)
	{
		final ImageView imageView = ((ImageView) fragment.getView().findViewById(R.id.PictureImageView));
		Drawable d = imageView.getDrawable();
		if (d instanceof BitmapDrawable)
		{
			final Bitmap b = ((BitmapDrawable) d).getBitmap();
			// The shown bitmap's pixels are freed here because a fresh copy is decoded from file
			// below rather than rotating the current one.
			b.recycle();
			System.gc();
		}

		Uri cameraImageUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/"
				+ "MrBartenderDrinkCameraImage.jpeg");
		
		final int sampleSize = 10;
		Bitmap b = fragment.decodeBitmap(cameraImageUri, sampleSize);
		if (b == null)
		{
			b = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.leo_logo);
		}

		// Steps through 0, 90, 180 and 270; from 270, adding 90 gives 360, which wraps back to 0.
		fragment.rotation = fragment.rotation + 90;
		if (fragment.rotation >= 360)
		{
			fragment.rotation = 0;
		}

		// At 0 the unrotated bitmap is shown, and if createBitmap throws, the unrotated bitmap is
		// used too.
		if (fragment.rotation >= 90)
		{
			Matrix matrix = null;
			Bitmap rotated = null;
			final Bitmap old = b;
			try
			{
				matrix = new Matrix();
				matrix.postRotate(fragment.rotation);
				rotated = Bitmap.createBitmap(old, 0, 0, old.getWidth(), old.getHeight(), matrix, true);

				d = new BitmapDrawable(rotated);
			} catch (IllegalArgumentException e)
			{
				e.printStackTrace();
				d = new BitmapDrawable(b);
			} catch (Exception e)
			{
				e.printStackTrace();
				d = new BitmapDrawable(b);
			}
		} else
		{
			d = new BitmapDrawable(b);
		}
		imageView.setImageDrawable(d);

	}
}
