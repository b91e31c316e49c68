/*
 * On a click, swaps the drink display for a camera fragment in the main frame layout. The new
 * fragment gets an action string and the current drink's name as arguments, and the swap is
 * recorded on the back stack.
 */
package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

class CameraClickListener implements View.OnClickListener
{
	final DrinkDisplayFragment drinkDisplay;
	CameraClickListener(DrinkDisplayFragment dd)
	{
		drinkDisplay=dd;
	}
	@Override
	public void onClick(View v) 
	{
		android.support.v4.app.FragmentTransaction ft=drinkDisplay.getActivity().getSupportFragmentManager().beginTransaction();
		Fragment bcf=new BartenderCameraFragment();
		Bundle args=new Bundle();
		args.putString("com.LEO.Mr_Bartender.Action", "com.LEO.Mr_Bartender.GOTO_CAMERA");
		args.putString("com.LEO.Mr_Bartender.Drink Name", drinkDisplay.drink.name);
		bcf.setArguments(args);
		ft.replace(R.id.MainFrameLayout,bcf,"CAMERA_EMAIL");
		// Without this entry, Back could not undo the replace and the drink display would not
		// return.
		ft.addToBackStack("DRINK_DISPLAY");
		ft.commit();
	}
}
