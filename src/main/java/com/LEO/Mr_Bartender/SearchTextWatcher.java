/*
 * Filters the shown drink list as the search text changes.
 */
package com.LEO.Mr_Bartender;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

class SearchTextWatcher implements TextWatcher
{
	final BrowseCategoryFragment fragment;

	SearchTextWatcher(BrowseCategoryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		DrinkPictureAdapter pictureAdapter;

		// Only drink categories filter. On the category list, typing does nothing.
		switch( fragment.categoryType )
		{
			case MSG_SHOW_COCKTAILS:
			case MSG_SHOW_MARTINIS:
			case MSG_SHOW_MARGARITAS:
			case MSG_SHOW_HOT_DRINKS:
			case MSG_SHOW_SHOTS:
			case MSG_SHOW_CLASSICS:
				View view = fragment.getView();
				ListView categoryListView = (ListView)view.findViewById(R.id.CategoryList);
				// In these categories onCreateView sets a DrinkPictureAdapter, or none if its data
				// has not loaded, and a null adapter is skipped.
				pictureAdapter = (DrinkPictureAdapter)categoryListView.getAdapter();
				if( pictureAdapter != null )
				{
					pictureAdapter.getFilter().filter(s);
				}
				break;
		}
	}

	@Override
	public void afterTextChanged(Editable et)
	{
	}
}
