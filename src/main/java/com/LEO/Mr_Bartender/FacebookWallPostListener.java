/*
 * Handles the result of the feed dialog opened by postToWall. Completion and cancel are only
 * logged; both error callbacks log and then show a long toast.
 */
package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class FacebookWallPostListener implements Facebook.DialogListener{
	final FacebookShareListener owner;
	
	FacebookWallPostListener(FacebookShareListener owner)
	{
		this.owner=owner;
	}
	@Override
	public void onCancel() {
		Log.d("Mr_Bartender_Drink_Display", "User Canceled fb wall post.");
	}

	@Override
	public void onComplete(Bundle values) {
		Log.d("Mr_Bartender_Drink_Display", "Wall Post Completed");
	}

	@Override
	public void onError(DialogError error) {
		Log.d("Mr_Bartender_Drink_Display", "Fb has an error in dialog wall post. "+error.getMessage());
		// The toast is reached through owner.drinkDisplay, so the fragment must still be attached
		// to an activity when the dialog reports back.
		Toast.makeText(owner.drinkDisplay.getActivity().getApplicationContext(), "Facebook Crashed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFacebookError(FacebookError error) {
		Log.d("Mr_Bartender_Drink_Display", "Fb failed to wall post. "+error.getMessage());
		Toast.makeText(owner.drinkDisplay.getActivity().getApplicationContext(), "Facebook Failed Authorization", Toast.LENGTH_LONG).show();
	}
}
