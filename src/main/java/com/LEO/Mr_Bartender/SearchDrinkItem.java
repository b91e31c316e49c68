/*
 * Holds the name and image file name of one drink; DrinkFilter matches on the name.
 */
package com.LEO.Mr_Bartender;

class SearchDrinkItem {
    public String name, imageFile;
    final BrowseCategoryFragment fragment;
    
    SearchDrinkItem(BrowseCategoryFragment browseCategoryFragment) {
        fragment = browseCategoryFragment;
    }
}
