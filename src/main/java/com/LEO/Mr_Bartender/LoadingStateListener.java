/*
 * Receives a boolean each time a loading state changes.
 */
package com.LEO.Mr_Bartender;

public interface LoadingStateListener
{

	public void onLoadingChanged(boolean p_Loading);

}
