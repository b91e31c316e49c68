package com.LEO.Mr_Bartender;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

/**
 * Callback for the authorize request. Success stores the token and expiry in the activity's
 * private preferences, then posts. Cancel and errors only log, and nothing is posted.
 */
class FacebookAuthListener implements com.b.a.f{
	final FacebookShareListener owner;
	@Override
	public void a() {
		Log.d("Mr_Bartender_Drink_Display", "User Canceled fb authorize");
	}

	FacebookAuthListener(FacebookShareListener owner)
	{
		this.owner=owner;
	}
	@Override
	public void a(Bundle values) {
		
		SharedPreferences prefs = owner.drinkDisplay.getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("access_token", owner.facebook.b());
        editor.putLong("access_expires", owner.facebook.c());
        // commit writes synchronously, so the token is stored before the post starts.
        editor.commit();
        
        Log.d("Mr_Bartender_Drink_Display", "Facebook session authorized. Create wall post.");
        owner.postToWall();
		
	}

	@Override
	public void a(com.b.a.b error) {
		Log.d("Mr_Bartender_Drink_Display", "Fb has an error in dialog. "+error.getMessage());
		
	}

	@Override
	public void a(com.b.a.g error) {
		Log.d("Mr_Bartender_Drink_Display", "Fb failed to authorize. "+error.getMessage());
		
	}
	
}
