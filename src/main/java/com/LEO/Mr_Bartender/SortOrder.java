package com.LEO.Mr_Bartender;

/**
 * Picks the ascending or descending list that a request, listener or notice refers to.
 */
enum SortOrder
{
	ASCENDING,
	DESCENDING
}
