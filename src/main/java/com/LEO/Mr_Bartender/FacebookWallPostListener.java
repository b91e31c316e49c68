package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * Result callback for the feed post. Only the two error callbacks show a toast. Cancel and success
 * only log.
 */
class FacebookWallPostListener implements com.b.a.f{
	final FacebookShareListener owner;
	
	FacebookWallPostListener(FacebookShareListener owner)
	{
		this.owner=owner;
	}
	@Override
	public void a() {
		Log.d("Mr_Bartender_Drink_Display", "User Canceled fb wall post.");
	}

	@Override
	public void a(Bundle values) {
		Log.d("Mr_Bartender_Drink_Display", "Wall Post Completed");
	}

	@Override
	public void a(com.b.a.b error) {
		Log.d("Mr_Bartender_Drink_Display", "Fb has an error in dialog wall post. "+error.getMessage());
		Toast.makeText(owner.drinkDisplay.getActivity().getApplicationContext(), "Facebook Crashed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(com.b.a.g error) {
		Log.d("Mr_Bartender_Drink_Display", "Fb failed to wall post. "+error.getMessage());
		Toast.makeText(owner.drinkDisplay.getActivity().getApplicationContext(), "Facebook Failed Authorization", Toast.LENGTH_LONG).show();
	}
}
