/*
 * Dispatches broadcasts from the data service to the main activity by action string. The actions
 * cover data loaded, drink upload success or failure, update checks, database resync, top-drink
 * refresh and connection errors. Dialog 11 is shown on update checks and dialog 12 on resync, and
 * both are removed when data finishes loading. Unknown actions are logged.
 */
package com.LEO.Mr_Bartender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

class ServiceBroadcastReceiver extends BroadcastReceiver{
	final Mr_Bartender_Activity_Main activity;
	
	ServiceBroadcastReceiver(Mr_Bartender_Activity_Main activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		if(intent.getAction().equals("com.LEO.Mr_Bartender.SERVICE_DATA_LOADED")){
			Log.i("Mr_Bartender_Activity_Main", "Activity received = SERVICE_DATA_LOADED");
			boolean serviceConnected = false;
			// Locking the activity makes the service-state check and the pending flag one step
			// relative to any other block synchronized on it.
			synchronized(activity){
				if(activity.dataService != null){
					if(activity.dataService.state.get() == LoadState.READY) serviceConnected = true;
				}
				// If service not connected, mark for load at later time.
				if(!serviceConnected){
					activity.pendingShowDrinks.set(true);
				}
			}
			if(serviceConnected){
				// refreshData is called after the lock is released.
				activity.refreshData();
			}
			else{
				Log.w("Mr_Bartender_Activity_Main", "Can't verify received broadcast. Wait for data service to bind.");
			}
			
			// Remove the update and resync dialogs.
			activity.removeDialog(11);
			activity.removeDialog(12);	
		}
		else if(intent.getAction().equals("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOADED")){
			Log.i("Mr_Bartender_Activity_Main", "Activity received = SERVICE_DRINK_UPLOADED");
			
			// If there are no extras, the name stays "" and the toast reads " Uploaded. Thank
			// you!"; a missing key gives null and "null Uploaded. Thank you!".
			String drinkName = "";
			Bundle b = intent.getExtras();
			if(b!=null){
				drinkName = b.getString("com.LEO.Mr_Bartender.Update Drink Name");
			}
			else{
				Log.e("Mr_Bartender_Activity_Main", "Service sent upload failed with no data in intent");				
			}
			Toast.makeText(activity.getApplicationContext(), 
					drinkName + " Uploaded. Thank you!", 
					Toast.LENGTH_SHORT).show();
			// The cast holds because the Application object is a ContextWrapper.
			SoundPlayer.getInstance((ContextWrapper)activity.getApplicationContext()).playSound(R.raw.applause);
		}
		else if(intent.getAction().equals("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOAD_FAILED")){
			Log.i("Mr_Bartender_Activity_Main", "Activity received = SERVICE_DRINK_UPLOAD_FAILED");

			activity.handleUploadFailure(intent, true);
		}
		else if(intent.getAction().equals("com.LEO.Mr_Bartender.SERVICE_CHECKING_FOR_UPDATES")){
			Log.i("Mr_Bartender_Activity_Main", "Activity received = SERVICE_CECKING_FOR_UPDATES");
			
			// Skip the dialog while the main fragment is visible.
			boolean showDialog = true;
			Fragment main = activity.getSupportFragmentManager().findFragmentByTag("MAIN");
			// The dialog is shown when the MAIN fragment is absent or not visible.
			if(main != null && main.isVisible()) showDialog = false;
			
			if(showDialog) activity.showDialog(11);
		}
		else if(intent.getAction().equals("com.LEO.Mr_Bartender.SERVICE_RESYNCHING_DATABASE")){
			Log.i("Mr_Bartender_Activity_Main", "Activity received = SERVICE_RESYNCHING_DATABASE");
			activity.showDialog(12);	
		}
		else if(intent.getAction().equals("com.LEO.Mr_Bartender.SERVICE_UPDATE_TOP_DRINK")){
			Log.i("Mr_Bartender_Activity_Main", "Activity received = SERVICE_UPDATE_TOP_DRINK");
			TopDrinksFragment topDrinks = ((TopDrinksFragment)activity.getSupportFragmentManager().findFragmentByTag("TOP_DRINKS"));
			// Nothing is reloaded if no TOP_DRINKS fragment is attached.
			if(topDrinks != null) topDrinks.requestLoadAll();
		}
		else if(intent.getAction().equals("com.LEO.Mr_Bartender.SERVICE_CONNECTION_ERROR")){
			Log.w("Mr_Bartender_Activity_Main", "Activity received = SERVICE_CONNECTION_ERROR");
			TopDrinksFragment topDrinks = ((TopDrinksFragment)activity.getSupportFragmentManager().findFragmentByTag("TOP_DRINKS"));
			// onLoadingChanged(false) is called only when the fragment exists; the toast shows
			// either way.
			if(topDrinks != null) topDrinks.dataLoader.loadState.onLoadingChanged(false);
			Toast.makeText(activity.getApplicationContext(), 
					"Connection Issue. Please try again.", 
					Toast.LENGTH_LONG).show();
		}
		else{
			// Reached for any action not matched above.
			Log.e("Mr_Bartender_Activity_Main", "Activity received unknown broadcast.");
		}
	}
}
