/*
 * Names five combinations of like and dislike changes.
 */
package com.LEO.Mr_Bartender;

enum LikeChangeType
{
	LIKE_ONLY,
	LIKE_SUBTRACT,
	LIKE_DISLIKE,
	DISLIKE_ONLY,
	DISLIKE_LIKE;
};
