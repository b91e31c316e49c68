package com.LEO.Mr_Bartender;

//Class used to build the specific items for display with the ArrayAdapter
class DrinkItem {
  //Reference to the class that owns this class
  final SearchTabFragment owner;
  
  public String name;
  public String ingredients;
  public String picFileName;
  
  /**
   * Fields start as empty strings rather than null, so the adapter's string calls work on items
   * that were never filled.
   */
  DrinkItem(SearchTabFragment fragment) {
    owner = fragment;
    name = "";
    picFileName = "";
    ingredients = "";
  }

}
