/*
 * Serializable name with a timestamp, both defaulting to empty and zero.
 */
package com.LEO.Mr_Bartender;

import java.io.Serializable;

class StampedName implements Serializable
{
	String name = "";
	Long timestamp = (long)0;
	public StampedName()
	{
	}
}
