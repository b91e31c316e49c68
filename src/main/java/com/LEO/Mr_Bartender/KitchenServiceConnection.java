package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class KitchenServiceConnection implements ServiceConnection {
	
	KitchenServiceConnection(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}
	
	final KitchenFragment kitchenFragment;
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		DataServiceBinder dataBinder = (DataServiceBinder) binder;
		kitchenFragment.service = dataBinder.getService();
		
		// Signals under the fragment's monitor, as reloadAnswers does. onServiceDisconnected
		// clears service, which makes onStart() show the wait dialog again.
		synchronized(kitchenFragment) {
			kitchenFragment.serviceLock.signal();
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		kitchenFragment.service = null;
	}
}
