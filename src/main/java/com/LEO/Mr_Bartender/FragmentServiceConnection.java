/*
 * Hands the bound DataService to HomeFragment. On connect it stores the service instance from the
 * binder in the fragment's dataService field, and on disconnect it clears that field, so code
 * reading it must handle null.
 */
package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class FragmentServiceConnection implements ServiceConnection {

	final HomeFragment fragment;
	
	FragmentServiceConnection(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	     // Cast the IBinder to get the DataService instance.
		DataServiceBinder binder = (DataServiceBinder)service;
		this.fragment.dataService = binder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.fragment.dataService = null;
	}
	
}
