package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Runs on its own looper thread. It waits for the service binding and the READY state, sends the
 * first page to the fragment, then serves MSG_LOAD_VALUES requests.
 */
class AdapterDataThread4 implements Runnable {
	
	public Handler handler;

	private final String threadName = "CreateAdapterDataThread";
	
	final WhatsNewFragment fragment;
	
	//Loader Thread
	Thread thread;
	
	int lastAdapterSize;
	
	int firstPageSize;
	
	/**
	 * Starts the thread at once; firstPageSize becomes the size of the first page.
	 */
	AdapterDataThread4(WhatsNewFragment fragment, int firstPageSize) {
		
		//Set reference to the fragment
		this.fragment = fragment;
		
		//May not be needed but initialize anyway
		this.handler = null;
		
		this.lastAdapterSize = 0;
		
		this.firstPageSize = 0;
		
		// firstPageSize is used only for the first range request.
		this.firstPageSize = firstPageSize;
		
		//Spawn the thread
		thread = new Thread(this, "CreateDrinkNameAdapterDataThread");
    	
        //Start the thread
        thread.start();
		
	}
	
	/**
	 * Each entry is a String[] of name and image base name. A blank image name maps to the generic
	 * question mark file; others get "_42.jpg", e.g. "mojito" becomes "mojito_42.jpg".
	 */
	final ArrayList buildItems(ArrayList rows) {
		
		ArrayList items = new ArrayList();
		
		for (int i = 0 ; i < rows.size(); i++) {
			
			DrinkItem4 item = new DrinkItem4(this.fragment);
			
			//Set the drink values
			item.name  = ((String[])rows.get(i))[0];
			
			item.imageFile = ((String[])rows.get(i))[1];
			
			//Check if the imageFile is blank. If so, replace with some generic question mark image
			if (item.imageFile.equalsIgnoreCase("")) {
			
				item.imageFile = "blue-question-mark.png";
				
			} else {
				
				//Add on the postfix
				item.imageFile += "_42.jpg";
				
			}
		
			items.add(item);
			
		}
		
		return items;
	}
	
	@Override
	public void run() {
		
		ArrayList items;
		
        // Looper.prepare must come before the Handler is created on this thread, or the Handler
        // constructor throws.
        Looper.prepare();
        
        //Set the handler to the custom handler
        this.handler = new Handler(new AdapterDataCallback2(this));
        
        // The check and the wait share the fragment's monitor with the connection's signal on
        // bindWaiter.
        synchronized (this.fragment) {
			
			if (this.fragment.dataService == null) {
		        
		        //Wait for the fragment to bind to the service
		        try {
					
		        	// An interrupt from onDestroy() ends the thread here without sending anything.
		        	this.fragment.bindWaiter.await();
					
				} catch (InterruptedException e) {
					
					//Thread has been forced to exit
					Log.w(threadName, "Thread Interrupted on data service to bind, Force exit from rum.");

					//Return
					return;
					
				}
		        
			}
			
		}
        
        // Second wait: drinks are read only after the service reports LoadState.READY.
        synchronized (this.fragment) {
			
			if (this.fragment.dataService.state.get() != LoadState.READY) {
		        
		        //Wait for the data service to become ready
		        try {
					
		        	this.fragment.readyWaiter.await();
					
				} catch (InterruptedException e) {
					
					//Thread has been forced to exit
					Log.w(threadName, "Thread Interrupted, Force exit from rum.");

					//Return
					return;
					
				}
		        
			}
			
		}
		
		//Get the first items set
		items = this.buildItems(this.fragment.dataService.getDrinksInRange(0, this.firstPageSize));
		
		//Get the size
		this.lastAdapterSize = items.size();
		
		// An empty first page tells the fragment that the end is reached.
		if(items.size() > 0) {
			
			//Send an up message to the main thread
		    fragment.handler.sendMessage(fragment.handler.obtainMessage(ListMessage.MSG_UPDATE_ADAPTER.getCode(), items));	
	    
		} else {
	    	
	    	//Send message to main thread indicating that there is no more data
	    	fragment.handler.sendMessage(fragment.handler.obtainMessage(ListMessage.MSG_END_REACHED.getCode(), "This does nothing"));
	    	
	    }
		
		// Blocks handling MSG_LOAD_VALUES until onDestroy() quits the looper.
		Looper.loop();
	}
	
}
