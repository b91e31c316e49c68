/*
 * Connects the main activity to the data service. On connect it stores the service and, if a
 * show-drinks request was left pending and the service reports READY, shows the drinks. On
 * disconnect it clears the reference.
 */
package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class MainServiceConnection implements ServiceConnection
{
	final Mr_Bartender_Activity_Main activity;
	
	MainServiceConnection(Mr_Bartender_Activity_Main activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) 
	{
		Log.i("Mr_Bartender_Activity_Main","Service is Bound to Activity");	
		activity.dataService = ((DataServiceBinder) service).getService();
		
		boolean showDrinks = false;
		// The pending flag is read and cleared under the activity's lock. It is cleared even when
		// the service is not READY, and then nothing is shown here; showDrinks runs after the lock
		// is released.
		synchronized(activity)
		{
			if(activity.pendingShowDrinks.get())
			{
				if (activity.dataService.state.get() == LoadState.READY)
				{
					showDrinks = true;
				}
				activity.pendingShowDrinks.set(false);			
			}
		}
		if (showDrinks)
		{
			activity.showDrinks();
		}
	}


	@Override
	public void onServiceDisconnected(ComponentName name) 
	{
		activity.dataService = null;
	}

}
