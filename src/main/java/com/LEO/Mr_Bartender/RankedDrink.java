/*
 * Immutable holder: the name and both vote counts are set once by the constructor.
 */
package com.LEO.Mr_Bartender;

/**
 * One place of the Top Drinks ranking: a drink with its like and dislike counts from the server.
 */
class RankedDrink {
	final String name;
	final int likes;
	final int dislikes;

	RankedDrink(String name, int likes, int dislikes) {
		this.name = name;
		this.likes = likes;
		this.dislikes = dislikes;
	}
}
