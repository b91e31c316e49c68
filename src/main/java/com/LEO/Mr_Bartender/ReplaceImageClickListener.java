/*
 * Replaces the drink display in MainFrameLayout with a BartenderCameraFragment, passing a
 * GOTO_CAMERA action and the drink name in its arguments. The transaction goes on the back stack
 * under DRINK_DISPLAY, so Back returns to the drink display.
 */
package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class ReplaceImageClickListener implements View.OnClickListener
{
	final ImageEnlargeClickListener parent;
	
	ReplaceImageClickListener(ImageEnlargeClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v)
	{
		FragmentTransaction transaction = parent.fragment.getActivity().getSupportFragmentManager().beginTransaction();
		
		Fragment newFragment = new BartenderCameraFragment();
		
		Bundle bundle = new Bundle();
        bundle.putString("com.LEO.Mr_Bartender.Action", "com.LEO.Mr_Bartender.GOTO_CAMERA");
        bundle.putString("com.LEO.Mr_Bartender.Drink Name", parent.fragment.drink.name);
        
        newFragment.setArguments(bundle);
        
		transaction.replace(R.id.MainFrameLayout, newFragment, "CAMERA_EMAIL");
		transaction.addToBackStack("DRINK_DISPLAY");
		transaction.commit();
	}
}
