/*
 * Builds one LetterItem per letter with its icon and drink count, installs a new BrowseListAdapter
 * over them, and restores the saved scroll position.
 */
package com.LEO.Mr_Bartender;

import java.util.ArrayList;

class BrowseListLoader implements Runnable{
	final BrowseListFragment fragment;
	
	BrowseListLoader (BrowseListFragment browseListFragment) {
		fragment = browseListFragment;
	}
    
	@Override
	public void run() {

		// Nothing happens unless the fragment is visible and the service is bound and ready.
		if (
				fragment.isVisible() && 
				(fragment.dataService != null) &&
				(fragment.dataService.state.get() == LoadState.READY)
		) {
			
			fragment.loadedImagesOnly = fragment.dataService.drinkCatalog.isFiltered();
			
			fragment.letterItems = new ArrayList<LetterItem>();
			for (int i=0; i<fragment.letters.length; i++) {
				LetterItem item = new LetterItem(fragment);
				item.letter = fragment.letters[i];
				// The letter B becomes letter_b and is looked up as a drawable in the app package.
				// getIdentifier returns 0 when no such drawable exists.
				String letterIcon = "letter_" + fragment.letters[i].toLowerCase();
				item.iconResId = fragment.getResources().getIdentifier(
						letterIcon, "drawable", "com.LEO.Mr_Bartender");
				item.drinkCount = fragment.dataService.drinkCatalog.sizeOf(fragment.letters[i]);
				fragment.letterItems.add(item);
			}
			fragment.adapter = new BrowseListAdapter(
					fragment,
					fragment.getActivity(), 
					R.layout.custom_browse_drinks_list, 
					fragment.letterItems);
			fragment.setListAdapter(fragment.adapter);

			if (fragment.listState != null)
			     fragment.getListView().onRestoreInstanceState(fragment.listState);
		}
	}
	
}
