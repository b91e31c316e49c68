package com.LEO.Mr_Bartender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Keeps full and filtered views; the filtered flag picks which one every accessor reads.
 */
public class DrinkCatalog 
{	
	private List names = null;
	private List filteredNames = null; 
	private Map drinksByCategory = null;
	private Map filteredDrinksByCategory = null; 
	private Map displayNames = null;
	private boolean filtered = false;	
	
	/**
	 * Lists and maps are stored as given, not copied.
	 */
	DrinkCatalog(List names2, List filteredNames2, Map drinksByCategory2, Map filteredDrinksByCategory2, Map displayNames2)
	{
		names = names2;
		filteredNames = filteredNames2;
		drinksByCategory = drinksByCategory2;
		filteredDrinksByCategory = filteredDrinksByCategory2;
		displayNames = displayNames2;
	}
	
	public int size2()
	{
		return filtered? filteredNames.size(): names.size();
	}
	public int sizeOf(String category)
	{
		// An unknown category throws NullPointerException.
		return filtered? ((ArrayList)filteredDrinksByCategory.get(category)).size() : ((ArrayList)drinksByCategory.get(category)).size();
	}
	
	public String nameAt(int position)
	{
		return filtered? (String)filteredNames.get(position):(String) names.get(position);
	}
	
	public void setFiltered(boolean b)
	{
		// Only switches the view; nothing is recomputed.
		filtered = b;
		
		
	}	
	
	public ArrayList drinksOf(String category)
	{
		// Returns a new list, so callers can change it without affecting the catalog; elements are
		// shared.
		return filtered? new ArrayList((Collection)filteredDrinksByCategory.get(category)) : new ArrayList((Collection)drinksByCategory.get(category));
	}
	
	public boolean isFiltered()
	{
		return filtered;
	}
	
	public String displayNameOf(String category)
	{
		return (String)displayNames.get(category);
	}
}
