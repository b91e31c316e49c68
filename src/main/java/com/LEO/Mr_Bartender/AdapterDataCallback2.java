package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

/**
 * Runs on the loader thread. For MSG_LOAD_VALUES, msg.obj is the adapter's current item count and
 * serves as the start index.
 */
class AdapterDataCallback2 implements Handler.Callback {

	final AdapterDataThread4 loader;
	
	AdapterDataCallback2(AdapterDataThread4 loader) {
		
		this.loader = loader;
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		//Get the enum
		AdapterDataMessage message = AdapterDataMessage.fromCode(msg.what);
		
		if(message == null) {
			
			Log.i("CreateAdapterDataThread", "Enum translation failed. Received Unknown Message");
			
		} else if (msg.obj == null) {
			
			Log.e("CreateAdapterDataThread", "CreateAdapterValuesThreadCallback  received null object in message");
			
		} else {
			
			switch(message) {
			
				case MSG_LOAD_VALUES: {

					// Stale starts are dropped. After the first page lastAdapterSize is 50; a
					// request for 50 loads the next page and raises it to 100 when 50 come back,
					// so a repeated request for 50 is ignored.
					Log.d("CreateAdapterDataThread", "msg.obj = " + (Integer)msg.obj + " last adapter size = " + this.loader.lastAdapterSize);

					//If the value of the message is less than the adapter size do not process it
					if ((Integer)msg.obj < this.loader.lastAdapterSize) {

						Log.i("CreateAdapterDataThread", "Child Thread - current start request is less than adapter size that we already have. Don't process message.");

					} else {

						//Get the next set of drinks
						Log.d("CreateAdapterDataThread", "Get Adapter values starting at: " + (Integer)msg.obj);

						// Every page after the first is requested with 50.
						ArrayList drinkItems = loader.buildItems(loader.fragment.dataService.getDrinksInRange((Integer)msg.obj, 50));

						//Store off the adapter size
						this.loader.lastAdapterSize += drinkItems.size();

						if(drinkItems.size() > 0) {

							//Send an up message to the main thread
							loader.fragment.handler.sendMessage(loader.fragment.handler.obtainMessage(ListMessage.MSG_UPDATE_ADAPTER.getCode(), drinkItems));	

						} 

						// A page with fewer than 50 items is taken as the last one. An empty page
						// sends only MSG_END_REACHED.
						Log.d("CreateAdapterDataThread", "New adapter size = " + drinkItems.size());

						//If the adapter size has less than 50 members, we can assume we have hit the end of the adapter set
						if(drinkItems.size() < 50) {

							//Send a message back to the main thread telling it that it can stop checking for data
							loader.fragment.handler.sendMessage(loader.fragment.handler.obtainMessage(ListMessage.MSG_END_REACHED.getCode(), "This does nothing"));	

						}

					}

					break;

				}
			
				default: {
					Log.i("CreateAdapterDataThread", "Received Unknown Message");
				}
			
			}
	
		}

		// Always reports the message as handled.
		return true;

	}

}
