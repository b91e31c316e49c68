/*
 * Opens the full display of a drink tapped in a BrowseCategoryFragment list. It hides the soft
 * keyboard, then pushes a DrinkDisplayFragment into the main frame and onto the back stack.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final BrowseCategoryFragment fragment;
	
	SearchItemClickListener (BrowseCategoryFragment browseCategoryFragment) {
		fragment = browseCategoryFragment;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
        InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context
        . INPUT_METHOD_SERVICE);
        // The keyboard is hidden first, using the clicked view's window token, so it does not stay
        // open over the drink display.
        imm.hideSoftInputFromWindow(clickedView.getApplicationWindowToken(), 0);

    	TextView clickedTextView = (TextView) clickedView.findViewById(
    			R.id.DrinkNameTextView);
        // The name is taken from the row's visible text, which stays correct even after
        // DrinkFilter has shrunk the list and shifted positions.
        String drinkName = (String) clickedTextView.getText();
        
        FragmentTransaction ft = fragment.getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
        Fragment drinkFull = new DrinkDisplayFragment();
        Bundle args = new Bundle();
        args. putString (
                "com.LEO.Mr_Bartender.Drink Name", drinkName);
        drinkFull.setArguments(args);
        ft.replace(
                R.id.MainFrameLayout, 
                drinkFull, 
                "DRINK_DISPLAY");
        // Pressing Back from the drink display pops this entry and returns to the list.
        ft.addToBackStack(
                "WHATS_NEW"
        );
        ft.commit();
    }
}
