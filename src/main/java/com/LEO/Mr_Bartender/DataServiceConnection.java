package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stores the bound DataService on the fragment for the loader to use.
 */
class DataServiceConnection implements ServiceConnection
{
	final BrowseCategoryFragment fragment;

	DataServiceConnection(BrowseCategoryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// Bound to DataService; cast the IBinder and get the service instance.
		DataServiceBinder binder = (DataServiceBinder)service;
		fragment.dataService = binder.getService();
		// dataService is set before the signal, so whatever waits on serviceBoundSignal sees the
		// service when it wakes.
		synchronized( fragment )
		{
			fragment.serviceBoundSignal.signal();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// Cleared on disconnect. Users of dataService must handle null.
		fragment.dataService = null;
	}
}
