package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/* Respond to the touches on the in flated drink view */
class DrinkItemClickListener implements AdapterView.OnItemClickListener {

    final TopDrinksFragment fragment;

    DrinkItemClickListener(TopDrinksFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Opens a DrinkDisplayFragment for the tapped row, identified only by the name shown in the
     * row's text view.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id)
    {   // Get the drink name from the touched view
        String drinkName = (String)((TextView)view.findViewById(R.id.DrinkNameTextView)).getText();

        // Begin a fragment transaction
        android.support.v4.app.FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();

        // Create the drink display fragment
        Fragment drinkDisplay   = new DrinkDisplayFragment();
        Bundle bundleForDrinksFragment = new Bundle();
        // The receiving fragment must read the name under this same key.
        bundleForDrinksFragment.putString("com.LEO.Mr_Bartender.Drink Name", drinkName);
        drinkDisplay.setArguments(bundleForDrinksFragment);
        transaction.replace(R.id.MainFrameLayout, drinkDisplay, "DRINK_DISPLAY");

        // Substitute whatever else was on the display for this one and add the previously top most fragment to the stack
        transaction.addToBackStack("SEARCH");
        transaction.commit();
    }
}
