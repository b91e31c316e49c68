/*
 * Gives a bound client the DataService instance it was created with, through getService().
 */
package com.LEO.Mr_Bartender;

import android.os.Binder;

public class DataServiceBinder extends Binder {

	final DataService service;
	
	public DataServiceBinder(DataService service) {
		super();
		this.service = service;

	}
	
	DataService getService() {
		return this.service;
	}
}
