/*
 * Toggles the displayed drink's favorite flag from a star button. Each click flips this listener's
 * flag, swaps the button's star image and shows or hides the star on the drink view. It then saves
 * the new value through the data service by drink name and asks the listener to refresh.
 */
package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.ImageView;

class FavoriteClickListener implements View.OnClickListener{
	public FavoriteClickListener(DrinkDisplayFragment fragment, boolean fav){
		drinkDisplay=fragment;
		favorite=false;
		this.favorite=fav;
	}
	/**
	 * Starts from the constructor argument and must match drink.favorite, since each click simply
	 * inverts it.
	 */
	boolean favorite;
	final DrinkDisplayFragment drinkDisplay;
	
	@Override
	synchronized public void onClick(View v)
	{
		ImageView iv=(ImageView)v;
		
		if(favorite)
		{
			favorite=false;
			iv.setImageResource(R.drawable.favorites_white_star);
			drinkDisplay.drink.favorite=false;
			drinkDisplay.getView().findViewById(R.id.FavoriteStarImageView).setVisibility(View.GONE);
		}
		else
		{
			favorite=true;
			iv.setImageResource(R.drawable.favorites_yellow_star);
			drinkDisplay.drink.favorite=true;
			drinkDisplay.getView().findViewById(R.id.FavoriteStarImageView).setVisibility(View.VISIBLE);
		}
		drinkDisplay.dataService.setFavorite(drinkDisplay.drink.name, favorite);
		drinkDisplay.listener.refresh();
	}
}
