/*
 * Keeps the fragment's service field in step with the binding made in onAttach, so
 * SendPictureListener uploads through whatever binder is currently connected, or finds null after
 * a disconnect.
 */
package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DataServiceConnection2 implements ServiceConnection
{
	final BartenderCameraFragment fragment;
	
	DataServiceConnection2(BartenderCameraFragment fragment)
	{
		this.fragment = fragment;
	}	

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		fragment.service = ((DataServiceBinder) binder).getService();

	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		fragment.service = null;
	}
}
