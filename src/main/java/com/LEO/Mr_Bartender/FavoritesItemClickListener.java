package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

//This class is the listener for the Favorites tab
class FavoritesItemClickListener implements AdapterView.OnItemClickListener {
  //Reference to the parent fragment
  final FavoritesFragment fragment;
  
  // Constructor that sets up the parent reference
  FavoritesItemClickListener(FavoritesFragment parentFrag) {
    fragment = parentFrag;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    //first make sure we have something in the favorites list
    if (fragment.adapter != null) {
      //Find the drink name from the view after it has been selected.
      TextView drinkNameView = (TextView) view.findViewById(R.id.DrinkNameTextView);
      String drinkName = (String) drinkNameView.getText();
      //first create the replacement page
      FragmentTransaction fragTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
      android.support.v4.app.Fragment drinkFragment = new DrinkDisplayFragment();
      Bundle data = new Bundle();
      // Same key as the search tab, so the display page receives the name the same way from either
      // tab.
      data.putString("com.LEO.Mr_Bartender.Drink Name", drinkName);
      drinkFragment.setArguments(data);
      //switch the views
      fragTransaction.replace(R.id.MainFrameLayout, drinkFragment, "DRINK_DISPLAY");
      //put this on a backstack
      fragTransaction.addToBackStack("FAVORITES");
      //commit the transaction
      fragTransaction.commit();
   }
  }
}
