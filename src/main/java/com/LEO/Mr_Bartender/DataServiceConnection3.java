/*
 * Receives the data service binding for the search fragment and hands the service over to it, then
 * wakes any search thread waiting for the bind.
 */
package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// binds the search fragment to the DataService
final class DataServiceConnection3 implements ServiceConnection {

	final SearchTabFragment owner;

	DataServiceConnection3(SearchTabFragment owner) {
		this.owner = owner;
		return;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.dataService = ((DataServiceBinder) service).getService();
		// The signal is sent while holding the fragment's monitor, the same monitor the search
		// threads hold around bindSignal.await().
		synchronized (owner) {
			owner.bindSignal.signal();
		}
		return;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.dataService = null;
		return;
	}
}
