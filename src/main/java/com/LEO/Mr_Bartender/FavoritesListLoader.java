package com.LEO.Mr_Bartender;

import android.util.Log;

import java.util.ArrayList;

/**
 * Builds the favorite drink list and hands it to the fragment once the
 * data service is ready.
 */

class FavoritesListLoader implements Runnable {
  final FavoritesFragment fragment;
  
  FavoritesListLoader(FavoritesFragment aFavoritesFragment) {
    fragment = aFavoritesFragment;
  }
  
  @Override
  public void run() {
    //Make sure some conditions are satisfied before trying to make the drink name list.
    if(!fragment.isVisible()) {
      Log.d("Mr_Bartender_Favorites", "Adapter is not visible");
    }
    else if(fragment.dataService != null && fragment.dataService.state.get() == LoadState.READY && fragment.getView() != null) {
      //new list
      ArrayList<FavoriteItem> data = new ArrayList<FavoriteItem>();
      
      //add all drink names to the list
      ArrayList<String> favs = fragment.dataService.getFavoriteDrinks();
      for (int i = 0; i < favs.size(); i++) {
        //add the object to the data set
        FavoriteItem item = new FavoriteItem(fragment);
        item.name = favs.get(i);
        String picName = fragment.dataService.drinkCatalog.imageNameOf(item.name);
        if (picName == null) {
          item.picFileName = "blue-question-mark.png";
        }
        // For example, "Mojito" gives "<image name>_42.jpg". A null image name gives
        // "null_42.jpg", which FavoritesAdapter treats as having no picture.
        item.picFileName = picName + "_42.jpg";
        data.add(item);
      }
      fragment.adapter = new FavoritesAdapter(fragment, fragment.getActivity(), R.layout.custom_browse_drinks_letter, data);
      //assign the data set to the adapter for display
      fragment.setListAdapter(fragment.adapter);
      if(fragment.listViewState != null) {
        // Restored only after the adapter is set, so the saved position has rows to apply to.
        fragment.getListView().onRestoreInstanceState(fragment.listViewState);  //only needed on load once it is complete
      }
    }
  }
}
