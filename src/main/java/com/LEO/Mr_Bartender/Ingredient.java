package com.LEO.Mr_Bartender;

/**
 * Plain holder of a name and a count, tied to the DatabaseHelper passed in.
 */
public class Ingredient {
    int count;
    String name;
    final DatabaseHelper store;

    public Ingredient(DatabaseHelper store) {
        this.store = store;
    }
}
