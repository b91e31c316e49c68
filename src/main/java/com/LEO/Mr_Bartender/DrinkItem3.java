/*
 * Holds one row of the top-drinks list: the drink name, its image file name and its like count.
 */
package com.LEO.Mr_Bartender;

class DrinkItem3
    {
        final TopDrinksFragment fragment;
        public String name, imageName;
        int likes;

        DrinkItem3(TopDrinksFragment outsideFragment_)
        {
            fragment = outsideFragment_;
            name = "";
            imageName = "";
        }
    }
