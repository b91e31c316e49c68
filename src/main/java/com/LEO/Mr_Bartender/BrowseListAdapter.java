/*
 * Builds each row of the alphabet list, showing a letter icon and the count of drinks under that
 * letter, both read from the fragment's letterItems.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class BrowseListAdapter extends ArrayAdapter<LetterItem> {
    final BrowseListFragment fragment;
    
    public BrowseListAdapter (
            BrowseListFragment browseListFragment, 
            Context context, 
            int textViewResourceId, 
            ArrayList<LetterItem> letterItems
    ) {
        super(context, textViewResourceId, letterItems);
        this.fragment = browseListFragment;
    }
    
    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A row is inflated only when there is no recycled view to reuse.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)fragment.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(
                    R.layout.custom_browse_drinks_list, null);
        }

        // Reads the fragment's letterItems rather than a copy of its own. The loader passes that
        // same list to the constructor, so positions match.
        LetterItem item = fragment.letterItems.get(position);

        if (item != null) {
            ImageView letterItemImageView = (ImageView) view.findViewById(
                    R.id.LetterImageView);
            letterItemImageView.setImageResource(item.iconResId);

            TextView drinkCountTextView = (TextView) view.findViewById(
                    R.id.DrinkNumberTextView);
            // A count of 12 shows as 12 Drinks. BrowseListFragment updates the counts in place
            // when the catalog's filter changes.
            drinkCountTextView.setText(item.drinkCount + " Drinks");
        }

        return view;
    }
    
}
