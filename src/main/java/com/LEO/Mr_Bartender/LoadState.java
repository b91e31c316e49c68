/*
 * Loading stages of the data service; MainServiceConnection shows drinks only at READY.
 */
package com.LEO.Mr_Bartender;

public enum LoadState 
{
	OFF, LOADING, UPDATING, READY
}
