package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Builds or extends the adapter and attaches it to the list.
 */
class WhatsNewHandlerCallback implements Handler.Callback {

	final WhatsNewFragment fragment;
	
	WhatsNewHandlerCallback(WhatsNewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean handleMessage(Message msg) {

		// Every message needs a non-null obj. For that reason MSG_END_REACHED carries a
		// placeholder string and MSG_DISPLAY_ADAPTER carries an attempt count.
		if(msg.obj == null) {
			
			Log.e("Mr_Bartender_Whats_New", "Fragment received null object in message");
			
		} else if (this.fragment.getActivity() == null) {
			
			Log.e("Mr_Bartender_Whats_New", "Fragment unable to process message " + msg.what + " because activity for the given fragment is null");
			
		} else {  //Valid object type

			//Get the enum
			ListMessage message = ListMessage.fromCode(msg.what);
		
			if(message == null) {
		
				Log.w("Mr_Bartender_Whats_New", "Enum translation failed. Received Unknown Message");
		
			} else {

				switch(message) {
				
					case MSG_UPDATE_ADAPTER:
						
						//If the adapter is null, this could be first time run for the fragment
						if (this.fragment.adapter == null) {

							//Set the adapter
							this.fragment.adapter = new DrinkNameAdapter2(this.fragment, this.fragment.getActivity(), R.layout.custom_whats_new_drinks_list, (ArrayList)msg.obj);

							//Tell the main thread to display the new adapter
							this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(ListMessage.MSG_DISPLAY_ADAPTER.getCode(), 0));	

						} else {

							//Add items to the list
							this.fragment.adapter.addItems((ArrayList)msg.obj);
						}

						break;
				
					case MSG_END_REACHED:

						//Indicate that the full adapter list is reached. Do not make extra database 
						//calls for updated data.
						if (this.fragment.adapter != null) {
							// The adapter can still be null when the first page was empty.
							this.fragment.adapter.setEndReached(true);
						}

						break;
						
					case MSG_DISPLAY_ADAPTER: {

						//Number of display attempts so far
						Integer attemptNo = (Integer)msg.obj;

						Log.d("Mr_Bartender_Whats_New", "MSG_Display_Adatper. Attempts = " + attemptNo);

						// Attempts 0 to 5 are tried, six in all, and the message carrying 6 gives
						// up. Each retry is queued half a second later while isVisible() is false.
						if(attemptNo > 5) {

							Log.e("Mr_Bartender_Whats_New", "Failed to display adapter data 5 times. User needs to reload screen.");

						} else if (this.fragment.isVisible() == false) {

							Log.w("Mr_Bartender_Whats_New", "Whats New View Not visible. Try again to display. Attempts:" + Integer.valueOf(attemptNo + 1));

							//Try again to display the adapter
							this.fragment.handler.sendMessageDelayed(this.fragment.handler.obtainMessage(ListMessage.MSG_DISPLAY_ADAPTER.getCode(), Integer.valueOf(attemptNo + 1)), 500);	

						} else {

							//Get the list view
							ListView list = (ListView)this.fragment.getView().findViewById(R.id.WhatsNewList);
							
							//Set the adapter for the activity
							list.setAdapter(this.fragment.adapter);

							//If we have some list state data 
							if (this.fragment.listState != null) {

								list.onRestoreInstanceState(this.fragment.listState);

							}
							
							//Remove the Progress Bar
							this.fragment.getView().findViewById(R.id.ProgressBar).setVisibility(View.GONE);

						}

						break;
						
					}

					default:
						Log.i("Mr_Bartender_Whats_New", "Received Unknown Message");
						break;
				
				}
			}
		}
		
		return true;
	}

}
