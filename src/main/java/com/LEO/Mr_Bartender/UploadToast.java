/*
 * Runnable that shows a long "Uploading <name>" toast; WebDataThread posts it to the service's
 * handler rather than showing it on its own thread.
 */
package com.LEO.Mr_Bartender;

import android.widget.Toast;

class UploadToast implements Runnable 
{
	String drinkName;
	final DataService service;
	
	UploadToast(DataService ds, String drinkName) 
	{
		service = ds;
		this.drinkName = drinkName;		
	}
	@Override
	public void run()
	{
		//show a message on the screen	  
		Toast.makeText(service.getApplicationContext(), "Uploading " + drinkName, Toast.LENGTH_LONG).show();
	}
}
