/*
 * Starts the camera app when the camera button is clicked, telling it to write its photo to a
 * fixed JPEG file at the root of external storage; without mounted, writable storage it only shows
 * a toast.
 */
package com.LEO.Mr_Bartender;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class CameraButtonListener implements View.OnClickListener
{
	final BartenderCameraFragment fragment;
	
	CameraButtonListener(BartenderCameraFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		if (fragment.storageAvailable)
		{
			final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			final File photo = new File(Environment.getExternalStorageDirectory(), "MrBartenderDrinkCameraImage.jpeg");
			// The fragment keeps this URI, so SendImageListener and SendPictureListener read the
			// same file the camera writes to.
			fragment.cameraImageUri = Uri.fromFile(photo);
			
			cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fragment.cameraImageUri);

			// The result comes back to the fragment's onActivityResult as CAMERA_REQUEST, which
			// redisplays the picture when the result is OK.
			fragment.startActivityForResult(cameraIntent, BartenderCameraFragment.CAMERA_REQUEST);
		} else
		{
			Toast.makeText(fragment.getActivity(), "No SD Card. Unable To Start Camera.", Toast.LENGTH_SHORT).show();
		}
	}

}
