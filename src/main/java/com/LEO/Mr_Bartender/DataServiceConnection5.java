package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Links TopDrinksFragment to DataService and wakes its loader thread once the service object is
 * available.
 */
class DataServiceConnection5 implements ServiceConnection {
    final TopDrinksFragment owner;

    DataServiceConnection5(TopDrinksFragment _owner) {
        owner = _owner;
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder binder_) {
        // This is called when the connection with the service has been
        // established, giving us the service object we can use to
        // interact with the service.  Because we have bound to a explicit
        // service that we know is running in our own process, we can
        // cast its IBinder to a concrete class and directly access it.
        DataServiceBinder serviceBinder = (DataServiceBinder)binder_;
        // Set before signalling, so the woken loader thread finds dataService non-null.
        owner.dataService = serviceBinder.getService();

        // Signal that the service is ready
        synchronized(owner)
        {
            // This is the same lock the loader thread waits under.
            owner.serviceBoundSignal.signal();
        }
    }

    /**
     * After this, dataService reads as null until the service connects again.
     */
    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected.
        owner.dataService = null;
    }

}
