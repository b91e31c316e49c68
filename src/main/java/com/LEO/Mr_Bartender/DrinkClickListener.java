package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/*****************************************************************************************
 * Listener handles click events on the listview of whats new drink names   *
 */
class DrinkClickListener implements AdapterView.OnItemClickListener {

	final WhatsNewFragment fragment;
	
	DrinkClickListener(WhatsNewFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Opens DrinkDisplayFragment for the clicked row, passing the name from the row's text view.
	 */
	@Override
	public void onItemClick(AdapterView aView, View v, int position, long id ) {
		
		// The name is read from the row view, not from the adapter item.
		TextView text = (TextView) v.findViewById(R.id.DrinkNameTextView);
		String drinkName = (String) text.getText();
		
		FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
		
		//Create a new fragment and replace the existing fragment
		Fragment newFragment = new DrinkDisplayFragment();

		//Transfer the drink name to the new fragment
		Bundle args = new Bundle();
		// The key contains a space; the receiving fragment must use exactly this string.
		args.putString("com.LEO.Mr_Bartender.Drink Name", drinkName);
		newFragment.setArguments(args);

		transaction.replace(R.id.MainFrameLayout, newFragment, "DRINK_DISPLAY");
		
		//Add the transaction to the stack so the back button can be pressed
		transaction.addToBackStack("WHATS_NEW");
		transaction.commit();
		
	}

}
