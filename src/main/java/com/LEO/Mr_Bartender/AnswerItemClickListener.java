/*
 * Opens the drink display screen for a tapped answer row. The drink name is read from the row's
 * text view and passed as a fragment argument under a fixed key. The kitchen goes on the back
 * stack, so Back returns to it.
 */
package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class AnswerItemClickListener implements AdapterView.OnItemClickListener {

	final KitchenFragment kitchenFragment;
	
	AnswerItemClickListener(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps do nothing until the answer list has an adapter.
		if (kitchenFragment.answerAdapter != null) {
			TextView textView = (TextView) view.findViewById(R.id.DrinkNameTextView);
			String drinkName = (String) textView.getText();
			
			FragmentTransaction fragmentTransaction = kitchenFragment.getActivity().getSupportFragmentManager().beginTransaction();
			Fragment fragment = new DrinkDisplayFragment();
			Bundle bundle = new Bundle();
			bundle.putString("com.LEO.Mr_Bartender.Drink Name", drinkName);
			fragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.MainFrameLayout, fragment, "DRINK_DISPLAY");
			// Naming the back stack entry KITCHEN lets Back pop the drink display and show this
			// screen again.
			fragmentTransaction.addToBackStack("KITCHEN");
			fragmentTransaction.commit();
		}
	}	
}
