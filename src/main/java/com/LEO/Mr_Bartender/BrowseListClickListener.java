/*
 * Opens the drink list for a tapped letter by replacing the main frame with a
 * BrowseLetterFragment, keeping the alphabet list on the back stack.
 */
package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

class BrowseListClickListener implements AdapterView.OnItemClickListener {
    final BrowseListFragment fragment;
    
    BrowseListClickListener(BrowseListFragment browseListFragment) {
        fragment = browseListFragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // letterItems stays null until the loader runs, so earlier taps are ignored. After that,
        // position indexes it the same way the adapter does.
        if (fragment.letterItems != null) {
            LetterItem letterItem = fragment.letterItems.get(position);
           
            FragmentTransaction ft = fragment.getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            Fragment browseLetter = new BrowseLetterFragment();
            Bundle args = new Bundle();
            // The letter goes under the drink-name key because that is the key
            // BrowseLetterFragment reads it from.
            args.putString("com.LEO.Mr_Bartender.Drink Name",
                    letterItem.letter);
            browseLetter.setArguments(args);
            ft.replace(R.id.MainFrameLayout, browseLetter, "Browse_Letter");
            ft.addToBackStack("Browse_List");
            ft.commit();
        }
    }
}
