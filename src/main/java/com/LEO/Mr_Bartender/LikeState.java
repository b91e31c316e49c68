/*
 * Three like states of a drink, used as old and new in LikeUpdate.
 */
package com.LEO.Mr_Bartender;

enum LikeState
{
	LIKE,
	DISLIKE,
	NONE;
}
