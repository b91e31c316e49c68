package com.LEO.Mr_Bartender;

class FavoriteItem {
  //Reference to the class that owns this class
  final FavoritesFragment owner;
  
  public String name;
  public String picFileName;
  
  /**
   * name and picFileName stay null until FavoritesListLoader fills them. The adapter calls methods
   * on picFileName, so both must be set before display.
   */
  FavoriteItem(FavoritesFragment fragment) {
    owner = fragment;
  }

}
