/*
 * Builds the drink rows for the fragment's letter from the service's catalog and installs a fresh
 * BrowseLetterAdapter, then restores the saved scroll position.
 */
package com.LEO.Mr_Bartender;

import java.util.ArrayList;

class BrowseLetterLoader implements Runnable{
	final BrowseLetterFragment fragment;
	
	BrowseLetterLoader (BrowseLetterFragment browseLetterFragment) {
		fragment = browseLetterFragment;
	}
    
	@Override
	public void run() {

		// Unless the fragment is visible and the bound service is ready, the run is dropped, and a
		// later onCreateView, reloadDrinks or broadcast must trigger it again.
		if (
				fragment.isVisible() && 
				(fragment.dataService != null) &&
				(fragment.dataService.state.get() == LoadState.READY)
		) {
			fragment.loadedImagesOnly = fragment.dataService.drinkCatalog.isFiltered();
			
			ArrayList<BrowseDrinkItem> browseDrinks = new ArrayList<BrowseDrinkItem>();
			ArrayList<String> names = fragment.dataService.drinkCatalog.drinksOf(fragment.letter);
			for (int i=0; i<names.size(); i++) {
				BrowseDrinkItem drink = new BrowseDrinkItem(fragment);

				drink.name = names.get(i);
				String imageFileName = fragment.dataService.drinkCatalog.imageNameOf(drink.name);
				// A drink without an image gets a placeholder file name. Otherwise the catalog's
				// name gets the _42.jpg suffix, so mojito becomes mojito_42.jpg.
				if (imageFileName == null) {
					drink.imageFile = "blue-question-mark.png";
				}
				else
					drink.imageFile = imageFileName + "_42.jpg";
				browseDrinks.add(drink);
			}
			fragment.adapter = new BrowseLetterAdapter(
					fragment,
					fragment.getActivity(), 
					R.layout.custom_browse_drinks_letter, 
					browseDrinks);
			fragment.setListAdapter(fragment.adapter);
			
			if (fragment.listState != null)
			     fragment.getListView().onRestoreInstanceState(fragment.listState);
		}
	}
	
}
