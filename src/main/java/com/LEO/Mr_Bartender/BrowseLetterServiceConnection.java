/*
 * Hands the bound DataService to BrowseLetterFragment on connection and clears it on
 * disconnection, which is why the fragment and the loader check it for null.
 */
package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BrowseLetterServiceConnection implements ServiceConnection {
 	final BrowseLetterFragment fragment;
 	
 	BrowseLetterServiceConnection (BrowseLetterFragment browseLetterFragment) {
 		fragment = browseLetterFragment;
 	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		
	    DataServiceBinder binder = (DataServiceBinder) service;
	    fragment.dataService = binder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		fragment.dataService = null;
	}

}
