package com.LEO.Mr_Bartender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/*
 ***************************************************************************************************
 * This Adapter holds a list of names and inflates only the text-only layout.  This layout
 * is a variant of the more complex (picture) rows used by the DrinkPictureAdapter.
 *
 * This object is pretty simple to implement.  Just pass in an ArrayList of Strings.
 *
 ***************************************************************************************************
 */
public class DrinkNameAdapter extends ArrayAdapter {

	/**
	 * This is the same list handed to ArrayAdapter, and rows are read from it directly.
	 */
	private ArrayList names;
	final BrowseCategoryFragment fragment;

	public DrinkNameAdapter(BrowseCategoryFragment fragment, Context context, int resourceId, ArrayList names) {
		super(context, resourceId, names);
		this.fragment = fragment;
		this.names = names;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			// Needs the fragment attached: if getActivity() returns null, this throws
			// NullPointerException.
			LayoutInflater layoutInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int resId = R.layout.custom_textonly_drinks_list;
			// With a null parent, the layout_* attributes on the row's root view are not applied.
			v = layoutInflater.inflate(resId, null);
		}

		String s = (String) names.get(position);
		// A null entry leaves a recycled row showing its previous text.
		if (s != null) {
			TextView textViewDrinkName = (TextView) v.findViewById(R.id.DrinkNameTextView);
			textViewDrinkName.setText(s);
			textViewDrinkName.setSelected(true);  //start the marquee selection
		}

		return v;
	}

}  //end of DrinkNameAdapter...
