/*
 * Carries one like transition from the click handler to the upload handler.
 */
package com.LEO.Mr_Bartender;

class LikeUpdate
{
	LikeUpdate(DrinkDisplayFragment dd)
	{
		drinkDisplay=dd;
	}
	LikeState oldState;
	LikeState newState;
	final DrinkDisplayFragment drinkDisplay;
}
