/*
 * Single-method callback used to ask a listener to refresh itself.
 */
package com.LEO.Mr_Bartender;

public interface DrinkDataListener
{
	public void refresh();
}
