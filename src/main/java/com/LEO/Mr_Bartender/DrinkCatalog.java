/*
 * Gives read access to drink names, per-letter drink lists and image names, each kept in a full
 * and a filtered form. The flag set by setFiltered chooses which form size, sizeOf, nameAt and
 * drinksOf read from. Image names always come from the one map.
 */
package com.LEO.Mr_Bartender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DrinkCatalog 
{	
	private List names = null;
	private List filteredNames = null; 
	private Map drinksByLetter = null;
	private Map filteredDrinksByLetter = null; 
	private Map imageNames = null;
	private boolean filtered = false;	
	
	DrinkCatalog(List names, List filteredNames, Map drinksByLetter, Map filteredDrinksByLetter, Map imageNames)
	{
		this.names = names;
		this.filteredNames = filteredNames;
		this.drinksByLetter = drinksByLetter;
		this.filteredDrinksByLetter = filteredDrinksByLetter;
		this.imageNames = imageNames;
	}
	
	public int size()
	{
		return filtered? filteredNames.size(): names.size();
	}
	public int sizeOf(String letter)
	{
		// An unknown letter throws NullPointerException.
		return filtered? ((ArrayList)filteredDrinksByLetter.get(letter)).size() : ((ArrayList)drinksByLetter.get(letter)).size();
	}
	
	public String nameAt(int position)
	{
		return filtered? (String)filteredNames.get(position):(String) names.get(position);
	}
	
	public void setFiltered(boolean b)
	{
		filtered = b;
		
		
	}	
	
	public ArrayList drinksOf(String letter)
	{
		// Each call returns a new list, so callers can change it without touching the catalog. An
		// unknown letter gives null, which the ArrayList constructor rejects with a
		// NullPointerException.
		return filtered? new ArrayList((Collection)filteredDrinksByLetter.get(letter)) : new ArrayList((Collection)drinksByLetter.get(letter));
	}
	
	public boolean isFiltered()
	{
		return filtered;
	}
	
	public String imageNameOf(String drinkName)
	{
		return (String)imageNames.get(drinkName);
	}
}
