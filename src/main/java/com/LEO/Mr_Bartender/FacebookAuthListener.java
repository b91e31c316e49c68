/*
 * Receives the outcome of the Facebook login dialog that FacebookShareListener starts. On success
 * it stores the session token and its expiry, then goes straight on to the wall post through the
 * owner. Cancel and both error callbacks only log, so the share simply stops.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class FacebookAuthListener implements Facebook.DialogListener{
	final FacebookShareListener owner;
	@Override
	public void onCancel() {
		Log.d("Mr_Bartender_Drink_Display", "User Canceled fb authorize");
	}

	FacebookAuthListener(FacebookShareListener owner)
	{
		this.owner=owner;
	}
	@Override
	public void onComplete(Bundle values) {
		
		// getPreferences is scoped to this activity, so only code reading this activity's private
		// preferences sees the saved token. commit writes the values before the post begins.
		SharedPreferences prefs = owner.drinkDisplay.getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("access_token", owner.facebook.getAccessToken());
        editor.putLong("access_expires", owner.facebook.getAccessExpires());
        editor.commit();
        
        Log.d("Mr_Bartender_Drink_Display", "Facebook session authorized. Create wall post.");
        owner.postToWall();
		
	}

	@Override
	public void onError(DialogError error) {
		Log.d("Mr_Bartender_Drink_Display", "Fb has an error in dialog. "+error.getMessage());
		
	}

	@Override
	public void onFacebookError(FacebookError error) {
		Log.d("Mr_Bartender_Drink_Display", "Fb failed to authorize. "+error.getMessage());
		
	}
	
}
