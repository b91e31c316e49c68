/*
 * Opens the full display of a tapped drink. It replaces the main frame's content with a
 * DrinkDisplayFragment whose arguments carry the drink name, and records the step on the back
 * stack so Back returns to the letter list.
 */
package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class BrowseLetterClickListener implements AdapterView.OnItemClickListener {
	final BrowseLetterFragment fragment;

	BrowseLetterClickListener (BrowseLetterFragment browseLetterFragment) {
		fragment = browseLetterFragment;
	}
	
    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // Taps are ignored until the loader has built the adapter.
        if (fragment.adapter != null) {
            TextView clickedTextView = (TextView) v.findViewById(
                    R.id.DrinkNameTextView);
            // The name comes from the row's text view rather than from the adapter, so it is
            // exactly what the row shows.
            String drinkName = (String) clickedTextView.getText();

            FragmentTransaction ft = fragment.getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            Fragment drinkFull = new DrinkDisplayFragment();
            Bundle args = new Bundle();
            args.putString (
                    "com.LEO.Mr_Bartender.Drink Name", drinkName);
            drinkFull.setArguments(args);
            ft.replace(
                    R.id.MainFrameLayout, 
                    drinkFull, 
                    "DRINK_DISPLAY");
            ft.addToBackStack(
                    "Browse_Letter"
            );
            ft.commit();
        }
    }
}
