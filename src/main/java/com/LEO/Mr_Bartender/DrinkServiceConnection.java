/*
 * Connects the fragment to DataService: on connect it stores the service on the fragment and wakes
 * the loader waiting on bindWaiter, and on disconnect it clears that reference.
 */
package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DrinkServiceConnection implements ServiceConnection
{
	final DrinkDisplayFragment fragment;
	
	DrinkServiceConnection( DrinkDisplayFragment newFragment )
	{
		fragment = newFragment;
	}
	
	@Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        // Cast the IBinder to get the data service instance.
    	DataServiceBinder binder = (DataServiceBinder)service;
    	// Stored before signalling, so the woken loader finds dataService already set.
    	fragment.dataService = binder.getService();
    	
    	synchronized( fragment )
    	{
    		fragment.bindWaiter.signal();
    	}
    }
	
	@Override
	public void onServiceDisconnected( ComponentName className )
	{
		fragment.dataService = null;
    }
}
