package com.LEO.Mr_Bartender;

/**
 * Plain holder of a name and a count, tied to the IngredientStore passed in.
 */
public class Ingredient {
    int count;
    String name;
    final IngredientStore store;

    public Ingredient(IngredientStore store) {
        this.store = store;
    }
}
