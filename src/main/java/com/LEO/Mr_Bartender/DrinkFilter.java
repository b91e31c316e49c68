/*
 * Filters a DrinkPictureAdapter's drinks by a case-insensitive substring match on the name,
 * keeping the full list in allDrinks and the current view in drinks. Filtering works on a snapshot
 * copied under a lock on allDrinks. Publishing replaces drinks and refills the adapter item by
 * item.
 */
package com.LEO.Mr_Bartender;

import android.widget.Filter;

import java.util.ArrayList;

class DrinkFilter extends Filter {
    final DrinkPictureAdapter adapter;
    
    DrinkFilter (DrinkPictureAdapter pictureAdapter) {
        adapter = pictureAdapter;
    }
    
    /**
     * Puts every drink back using a shallow clone of allDrinks, so clearing or adding to drinks
     * leaves the list structure of allDrinks intact. The restore is skipped when the two sizes
     * already match.
     */
    public void restoreAllItems () {
        if (adapter.drinks.size() != adapter.allDrinks.size()) {
            adapter.drinks = (ArrayList<SearchDrinkItem>)adapter.allDrinks.clone();

            adapter.notifyDataSetChanged();
            adapter.clear();
            adapter.notifyDataSetInvalidated();
            int drinksSize = adapter.drinks.size();
            for (int i=0; i<drinksSize; i++)
                adapter.add(adapter.drinks.get(i));
        }
    }
    
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercasing both sides makes the match case-insensitive: Rum becomes rum, which is found
        // in hot buttered rum.
        if (constraint != null)
            constraint = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();
        if (constraint != null && constraint.toString().length() > 0)  {
            ArrayList<SearchDrinkItem> newList = new ArrayList<SearchDrinkItem>();
            ArrayList<SearchDrinkItem> snapshot = new ArrayList<SearchDrinkItem>();

            // The snapshot is taken under the lock, so the scan below works on a copy rather than
            // on the shared list.
            synchronized(adapter.allDrinks) {
                snapshot.addAll(adapter.allDrinks);
            }
            
            final int itemCount = snapshot.size();

            for(int i = 0; i < itemCount; i++)
            {
                SearchDrinkItem drinkItem = snapshot.get(i);
                if(drinkItem.name.toLowerCase().contains(constraint))
                    newList.add(drinkItem);
            }
            result.count = newList.size();
            result.values = newList;
        }
        else  {
            // An empty or null constraint returns allDrinks itself, not a copy.
            synchronized(adapter.allDrinks) {
                result.values = adapter.allDrinks;
                result.count = adapter.allDrinks.size();
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null) {
            adapter.drinks = (ArrayList<SearchDrinkItem>) results.values;
            adapter.notifyDataSetChanged();
            adapter.clear();

            final int drinksSize = adapter.drinks.size();
            for(int i = 0; i < drinksSize; i++)
                adapter.add(adapter.drinks.get(i));
            adapter.notifyDataSetInvalidated();
        }
    }

}
