/*
 * Handles the outcome of the no-ads purchase started by PurchaseStarter. On success with the
 * expected SKU, the payload must equal the first Google account's name, the value PurchaseStarter
 * sent. If it does, a purchased flag is stored, the ad banner is torn down and the user is
 * thanked. On failure, code 1 shows a cancel toast. Code 7 records the purchase and removes ads
 * like a success, but without the payload check. Any other code shows a generic message.
 */
package com.LEO.Mr_Bartender;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.LEO.billing.PurchaseData;
import com.LEO.billing.PurchaseObserver;
import com.LEO.billing.PurchaseResult;

/**
 * Upon completion of a purchase, verify the results and know if successful.
 */
class PurchaseListener implements PurchaseObserver {
	final PurchaseStarter starter;

	PurchaseListener(PurchaseStarter starter){
		this.starter = starter;
	}
	
	@Override
	public void onPurchaseFinished(PurchaseResult result, PurchaseData purchData){
		Log.i("Mr_Bartender_Activity_Main", "Purchase returned. " + result.getMessage());
		if(result.isSuccess()){
			// Check the SKU purchased to make sure it matches and the id is valid.
			if(purchData.getSku().equals("mr_bartender_no_ads")){
				AccountManager am = AccountManager.get(starter.activity);
				// Assumes at least one Google account; with none, accounts[0] throws.
				Account[] accounts = am.getAccountsByType("com.google");
				
				// compareTo returns 0 only for identical strings, so this is an exact,
				// case-sensitive match.
				boolean verify = (purchData.getPayload().compareTo(accounts[0].name) == 0) ? true : false;
	        	if(verify){
		        	Log.i("Mr_Bartender_Activity_Main", "Successful Purchase of Mr. Bartender (No Ads)");
		        	
		        	// Save the purchase of no ads.
		 			SharedPreferences purchase = starter.activity.getSharedPreferences("Mr_Bartender_Purchased", Context.MODE_PRIVATE);
		 			SharedPreferences.Editor editor = purchase.edit();
		 			// commit writes synchronously, so the flag is stored before the ads are torn
		 			// down.
		 			editor.putBoolean("Mr_Bartender_Purchased", true);
		 			editor.commit();
		 			
		 			// Update the UI. Sever ad connection.
		 			if(starter.activity.adManager != null) starter.activity.adManager.destroy();
		 			Toast.makeText(starter.activity.getApplicationContext(), "THANK YOU FOR YOUR PURCHASE!", Toast.LENGTH_LONG).show();
		 			SoundPlayer.getInstance(starter.activity).playSound(R.raw.applause);
	        	}
	        	else{
	        		Log.e("Mr_Bartender_Activity_Main", "Purchase not verified. Problem with google play.");
	        		Toast.makeText(starter.activity.getApplicationContext(), "Purchase failed. Please contact Google Play.", Toast.LENGTH_LONG).show();
	        	}
			}
			else{
				Log.e("Mr_Bartender_Activity_Main", "Unknown Purchase SKU returned. " + result.getMessage());				
			}
		}
		else{
			Log.i("Mr_Bartender_Activity_Main", "Purchase not successful. Code #" + result.getResponse() + ". With message: " + result.getMessage());
			switch(result.getResponse()){
			case 1: // User canceled
				Toast.makeText(starter.activity.getApplicationContext(), "Purchase Canceled.", Toast.LENGTH_LONG).show();
				break;
			// Stores the same purchased flag as a verified purchase, but shows no thank-you or
			// sound.
			case 7: // Item already owned
				Toast.makeText(starter.activity.getApplicationContext(), "Item already purchased.", Toast.LENGTH_LONG).show();
				// Save the purchase of no ads.
	 			SharedPreferences purchase = starter.activity.getSharedPreferences("Mr_Bartender_Purchased", Context.MODE_PRIVATE);
	 			SharedPreferences.Editor editor = purchase.edit();
	 			editor.putBoolean("Mr_Bartender_Purchased", true);
	 			editor.commit();
	 			// Update the UI. Sever ad connection.
	 			if(starter.activity.adManager != null) starter.activity.adManager.destroy();
				break;
			default:
				Toast.makeText(starter.activity.getApplicationContext(), "Unable to make purchase at this time.", Toast.LENGTH_LONG).show();				
			}
		}
	}
}
