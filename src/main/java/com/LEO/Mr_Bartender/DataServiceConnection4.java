package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

//This class handles the connection to the dataService
class DataServiceConnection4 implements ServiceConnection {
  //Reference to the parent fragment 
  final FavoritesFragment fragment;
  
  //Constructor
  DataServiceConnection4(FavoritesFragment parentFrag) {
    fragment = parentFrag;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder binder) {
    // The cast requires the service to return a DataServiceBinder, so this works only with
    // DataService running in this process.
    DataServiceBinder localBinder = (DataServiceBinder) binder;
    fragment.dataService = localBinder.getService();
  }

  @Override
  public void onServiceDisconnected(ComponentName arg0) {
    // Cleared on disconnect so FavoritesListLoader's null check skips building the list.
    fragment.dataService = null;
  }
}
