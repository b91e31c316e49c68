package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stores the bound DataService in the fragment and wakes the loader thread waiting on bindWaiter.
 */
class DataServiceConnection6 implements ServiceConnection {

	final WhatsNewFragment fragment;
	
	DataServiceConnection6(WhatsNewFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Signals under the fragment's monitor, the lock the loader holds while it checks dataService
	 * and waits.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		
		//Get a reference to the service
		fragment.dataService = ((DataServiceBinder)binder).getService();
		
		//Signal that we have bound to the service
		synchronized(fragment) {
			
			//Signal to the waiting thread that if executing, it needs to wake up since the service has been bound
			fragment.bindWaiter.signal();
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.dataService = null;
	}

}
