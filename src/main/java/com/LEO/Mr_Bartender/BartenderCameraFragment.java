package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.LEO.ui.BitmapUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user photograph a drink, rotate the preview, and either email the photo or fill in a
 * form that uploads it through DataService. The photo is always one fixed file on external
 * storage, so each new picture replaces the last one.
 */
public class BartenderCameraFragment extends Fragment
{

	final String logTag = "Mr_Bartender_Camera_And_Email";

	final String acceptedKey = logTag + ".accepted";

	private boolean serviceBound = false;

	/**
	 * Rebuilt from the same fixed path in onCreate, in showCameraImage and by the camera button,
	 * so all of them point at one file.
	 */
	Uri cameraImageUri = null;
	private final String imageFileName = "MrBartenderDrinkCameraImage.jpeg";
	/**
	 * Preview rotation in degrees. The rotate button keeps it at 0, 90, 180 or 270. It is saved
	 * across recreation under "Rotation".
	 */
	int rotation = 0;

	/**
	 * <code>true</code> if the device external storage is available. <code>false</code> if there is no external
	 * storage.
	 */
	boolean storageAvailable = false;

	DataService service;

	/**
	 * The drink name associated with this fragment. If it is set, an image is added to an existing drink. If it's
	 * null, a new drink is submitted.
	 */
	String drinkName = null;
	private final String fragmentTag = "Mr_Bartender_Camera_And_Email";

	/**
	 * The drink upload failed bundle.
	 */
	Bundle uploadFailedBundle = null;

	/**
	 * These codes tell the camera result apart from the email result in onActivityResult.
	 */
	static final int CAMERA_REQUEST = 0;
	static final int SEND_IMAGE_REQUEST = 1;
	
	private ServiceConnection serviceConnection = new DataServiceConnection2(this);
	
	private View.OnClickListener sendEmailListener = new SendImageListener(this);
	
	private View.OnClickListener rotateListener = new RotateImageListener(this);
	
	private View.OnClickListener cameraListener = new CameraButtonListener(this);
	
	private View.OnClickListener sendPictureListener = new SendPictureListener(this);
	
	/**
	 * Set in onCreate when the arguments ask for the camera. It is consumed by the first
	 * onCreateView, which clicks the camera button.
	 */
	private boolean pendingCameraAction = false;
	
	/**
	 * Resets 'this' to its initial configuration.
	 */
	final void resetLayout()
	{
		// This can run without a view, for example from onPause. Then only the window flags are
		// restored.
		if (getView() != null)
		{
			final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden through the view's window token before the submit form is
			// hidden.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

			final View v = getView().findViewById(R.id.SubmitDrinkInformationRelativeLayout);
			if (v != null)
			{
				v.setVisibility(View.GONE);
			}

			getView().findViewById(R.id.MotivationTextView).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.ButtonLayout).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.RotateRightImageView).setVisibility(View.VISIBLE);
		}

		// Return to full screen mode.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Undoes the flag swap that is made when the submit form is shown.
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	
	/**
	 * Called when a drink upload fails. If the fragment isn't added, an error is logged.
	 */
	public void showUploadFailure()
	{
		if (isAdded())
		{
			// runOnUiThread lets this be called from any thread and still reach the views.
			getActivity().runOnUiThread(new UploadFailedRunnable(this));
		} else
		{
			Log.e(
					logTag,
					"Activity tried to force Mr_Bartender_Camera_And_Email fragment to ProcessDrinkUploadFailed when fragment wasn't visible.");
		}
	}	

	/**
	 * Loads the layout for user viewing and interaction.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.mr_bartender_camera_and_email, container, false);
		((Button) rootView.findViewById(R.id.CameraButton)).setOnClickListener(cameraListener);
		((Button) rootView.findViewById(R.id.SendPictureButton)).setOnClickListener(sendPictureListener);
		((ImageView) rootView.findViewById(R.id.RotateRightImageView)).setOnClickListener(rotateListener);

		// If the arguments tell us we need to immediately go to the camera
		// application for picture taking,
		// do so.
		if (pendingCameraAction)
		{
			((Button) rootView.findViewById(R.id.CameraButton)).performClick();

			// This flag can now be reset.
			pendingCameraAction = false;
			
			// Clear the arguments.
			getArguments().putString("com.LEO.Mr_Bartender.Action", "");

		}
		
		// Runs after any automatic camera launch. The preview shows the image file if one exists,
		// otherwise the logo.
		showCameraImage(rootView);
		return rootView;
	}	
	
	/**
	 * Reads only the image bounds to pick a sample size that brings the image near 1000 by 1000
	 * pixels. Returns 1 when the image can't be read.
	 */
	int calculateSampleSize(Uri uri)
	{
		InputStream in = null;
		BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		boundsOptions.inJustDecodeBounds = true;
		try
		{
			in = getActivity().getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, boundsOptions);
			in.close();
		} catch (FileNotFoundException e)
		{
			Log.e(logTag, e.toString());
		} catch (IOException e)
		{
			Log.e(logTag, e.toString());
		}

		// Find the most appropriate sample size.
		int sampleSize = 1;
		// Both values stay -1 when the bounds decode fails.
		if (boundsOptions.outWidth != -1 && boundsOptions.outHeight != -1)
		{
			int reqWidth = 1000;
			int reqHeight = 1000;
			sampleSize = BitmapUtils.calculateInSampleSize(boundsOptions, reqWidth, reqHeight);
		} else
			Log.i(logTag, "No Camera Image To Display");

		return sampleSize;
	}

	/**
	 * Decodes the image at uri, reduced by sampleSize. Returns null when the file can't be opened
	 * or decoded, and every caller handles that null.
	 */
	Bitmap decodeBitmap(Uri uri, int sampleSize)
	{
		// Get image from SD Card.
		AssetFileDescriptor fileDescriptor = null;
		Bitmap bitmap = null;
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The decoder rounds this down to a power of two. So 10 reads one pixel in 8 per side, and
		// a 3264 x 2448 photo decodes to 408 x 306.
		options.inSampleSize = sampleSize;

		// Needed for Android GC
		options.inPurgeable = true;

		try
		{
			fileDescriptor = getActivity().getContentResolver().openAssetFileDescriptor(uri, "r");
		} catch (FileNotFoundException e)
		{
			Log.e(logTag, "No Camera Image to Display");
		} finally
		{
			// This also runs after a FileNotFoundException, but fileDescriptor is still null then,
			// so nothing is decoded.
			if (fileDescriptor != null)
			{
				try
				{
					bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
					fileDescriptor.close();
				} catch (IOException e)
				{
					Log.e(logTag, e.toString());
				} catch (Exception excpt)
				{
					Log.e(logTag, excpt.toString());
				}
			}
		}

		return bitmap;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(logTag, "Fragment onActivityResult. RequestCode = " + requestCode + " .Result Code = " + resultCode);
		// Other request codes are ignored.
		switch (requestCode)
		{
			case CAMERA_REQUEST:
				handleCameraResult(resultCode, data);
				break;

			case SEND_IMAGE_REQUEST:
				Toast.makeText(getActivity(), "THANK YOU!", Toast.LENGTH_LONG).show();
				SoundPlayer.getInstance(getActivity()).playSound(R.raw.applause);
				break;

		}
	}

	public void handleCameraResult(int resultCode, Intent intent)
	{

		// A result that arrives while there is no view is logged and dropped.
		if (getView() == null)
		{
			Log.e(logTag,
					"Unable to process camera results becacuse camera and email fragment is not currently in focus.");
		} else
		{
			switch (resultCode)
			{
				case Activity.RESULT_OK:
					showCameraImage(getView());
					break;
				default:
					Toast.makeText(getActivity(), "Picture Was Not Taken.", Toast.LENGTH_LONG).show();

					break;
			}
		}
	}

	/**
	 * Called when this fragment is attached. DataService bound here.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Establish connection with the service.
		if (!serviceBound)
		{
			final Intent intent = new Intent(activity, DataService.class);
			// serviceBound is true only if the bind succeeded. The guard stops a second binding on
			// re-attach, and onDetach unbinds only a bound connection.
			serviceBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}

		// Check if storage is available and assign a boolean to reference later.
		storageAvailable = isStorageAvailable();
		
		// Upon EditTextView focus, move the view up enough to accomodate this.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Restores the saved state, reads the arguments and plays the greeting sound on first creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Initial camera uri creation for camera activity result
		cameraImageUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/"
				+ imageFileName);

		// A saved state means recreation, so the rotation and drink name are restored from the
		// same keys onSaveInstanceState writes.
		boolean initialCreation = (savedInstanceState == null);
		if (!initialCreation)
		{
			Log.d(logTag, "Recreated Activity");
			rotation = savedInstanceState.getInt("Rotation");
			
			// Get the drink name (if any)
			drinkName = savedInstanceState.getString("com.LEO.Mr_Bartender.Drink Name");

		}

		// The arguments may ask this fragment to go straight to the camera for a given drink.
		final Bundle arguments = getArguments();
		// onCreateView clears the action to an empty string. Arguments that survive recreation
		// therefore don't launch the camera again.
		if (arguments != null && arguments.getString("com.LEO.Mr_Bartender.Action").equals("com.LEO.Mr_Bartender.GOTO_CAMERA"))
		{
			// Get the drink name for this drink.
			drinkName = arguments.getString("com.LEO.Mr_Bartender.Drink Name");
			
			pendingCameraAction = true;
		}

		if (initialCreation)
		{
			// The greeting plays only on first creation, not after a configuration change.
			SoundPlayer.getInstance(getActivity()).playSound(R.raw.bartender);
		}
	}

	/**
	 * Handles the back key while the submit layout is showing.
	 */
	public boolean onBackKey(int keyCode, KeyEvent event)
	{
		// The view must exist. Back is consumed only while the submit form is visible, which
		// closes the form instead of the screen.
		final View child = getView().findViewById(R.id.SubmitDrinkInformationRelativeLayout);

		if ((keyCode) == KeyEvent.KEYCODE_BACK && child != null && child.getVisibility() == View.VISIBLE)
		{
			resetLayout();
			return true;
		}

		return false;
	}

	/**
	 * Returns <code>true</code> if external storage for saving camera images is available. If <code>false</code> is
	 * returned, the camera will not be available for use.
	 * 
	 * @return <code>true</code> if external storage for saving camera images is available. If <code>false</code> is
	 *         returned, the camera will not be available for use.
	 */
	boolean isStorageAvailable()
	{
		final String state = Environment.getExternalStorageState();

		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else
		{
			// Something else is wrong. It may be one of many other states, but all we need
			// to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		// Read-only media counts as unavailable because the camera has to write the photo.
		return (mExternalStorageAvailable & mExternalStorageWriteable);
	}

	public void updateUploadFailedBundle(Bundle bundle)
	{
		Log.d(logTag, "updateDrinkUploadFailedBundle() - Update Camera fragment's mDrinkUploadFailedBundle");
		uploadFailedBundle = bundle;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// These keys must match the ones read in onCreate.
		outState.putInt("Rotation", rotation);

		// Save the drink name that indicates if this is a new drink or new drink image.
		outState.putString("com.LEO.Mr_Bartender.Drink Name", drinkName);
	}

	/**
	 * Resets the layout and returns to full screen mode.
	 */
	@Override
	public void onPause()
	{
		super.onPause();

		resetLayout();

		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// If an upload failed while this fragment was away, show it now.
		if (uploadFailedBundle != null && uploadFailedBundle.getString("com.LEO.Mr_Bartender.Action").equals("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOAD_FAILED"))
		{
			getActivity().runOnUiThread(new UploadFailedRunnable(this));
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		onSaveInstanceState(new Bundle());
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		if (serviceBound)
		{
			getActivity().unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	private void showCameraImage(View rootView)
	{
		final ImageView pictureIV = ((ImageView) rootView.findViewById(R.id.PictureImageView));

		// This path must match the ones used by CameraButtonListener and RotateImageListener.
		cameraImageUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/"
				+ imageFileName);
		
		Bitmap bitmap = null;

		boolean cameraImageExists = false;

		if (cameraImageUri != null)
		{
			// Try loading from SD card.
			bitmap = decodeBitmap(cameraImageUri, 10);
			// A null result means no photo has been taken or it can't be read, so the logo is
			// shown.
			if (bitmap == null)
			{
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leo_logo);
			}
			else
				cameraImageExists = true;
		} else
		{
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leo_logo);
		}
		
		if (cameraImageExists)
		{
			// Stays -1 if the EXIF data can't be read, which leaves the angle at 0.
			int orientation = -1;
			ExifInterface exif;
			try
			{
				exif = new ExifInterface(Environment.getExternalStorageDirectory().getPath() + "/" + imageFileName);
				orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
			} catch (IOException e)
			{
				// Use 0 as the angle if the orientation can't be read.
				Log.e(logTag, "Unable to set image orientation. " + e.toString());
			}

			int angle = 0;

			// The 90, 180 and 270 degree orientations are rotated by their angle.
			switch (orientation)
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					angle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angle = 270;
					break;
			}
			// A camera image replaces any manual rotation with its EXIF angle. Without a photo,
			// the restored rotation is applied to the logo.
			this.rotation = angle;
		}
		
		BitmapDrawable drawable = null;
		// rotation is one of 0, 90, 180 or 270, so this is false only for 0.
		if (rotation > 0)
		{
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			drawable = new BitmapDrawable(rotated);
		} else
		{
			drawable = new BitmapDrawable(bitmap);
		}
		pictureIV.setImageDrawable(drawable);
	}
}
