/*
 * Pairs a drink name with a check state and a count, starting unchecked at zero.
 */
package com.LEO.Mr_Bartender;

public class CheckedDrink 
{
	String name = "";
	CheckState checkState = CheckState.NOT_CHECKED;
	int count = 0;
}
