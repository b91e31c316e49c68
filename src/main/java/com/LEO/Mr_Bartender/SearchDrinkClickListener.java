package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

//This class is the listener for the search tab
class SearchDrinkClickListener implements AdapterView.OnItemClickListener {
  //Reference to the parent fragment
  final SearchTabFragment searchFragment;
  
  // Constructor that sets up the parent reference
  SearchDrinkClickListener(SearchTabFragment parentFrag) {
    searchFragment = parentFrag;
  }
  
  /**
   * Opens the selected drink's display page in place of the search tab. The step is added to the
   * back stack under the name SEARCH, so Back returns to the search list.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    //Find the drink name from the view after it has been selected.
    TextView drinkNameView = (TextView) view.findViewById(R.id.DrinkNameTextView);
    // getText() returns a CharSequence, so this cast holds only while the name view's text was set
    // as a plain String.
    String drinkName = (String) drinkNameView.getText();
    //first create the replacement page
    FragmentTransaction fragTransaction = searchFragment.getActivity().getSupportFragmentManager().beginTransaction();
    android.support.v4.app.Fragment drinkFragment = new DrinkDisplayFragment();
    Bundle data = new Bundle();
    // The favorites tab passes the drink name under this same key.
    data.putString("com.LEO.Mr_Bartender.Drink Name", drinkName);
    drinkFragment.setArguments(data);
    //switch the views
    fragTransaction.replace(R.id.MainFrameLayout, drinkFragment, "DRINK_DISPLAY");
    //put this on a backstack
    fragTransaction.addToBackStack("SEARCH");
    //commit the transaction
    fragTransaction.commit();
  }

}
