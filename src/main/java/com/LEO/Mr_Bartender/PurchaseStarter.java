/*
 * Launches the no-ads purchase flow if the activity's billing helper exists and is ready;
 * otherwise it shows a failure toast. The first Google account name is sent as the payload that
 * PurchaseListener later checks.
 */
package com.LEO.Mr_Bartender;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Log;
import android.widget.Toast;

class PurchaseStarter implements Runnable {
	final Mr_Bartender_Activity_Main activity;
    
	PurchaseStarter(Mr_Bartender_Activity_Main activity){
    	this.activity = activity;
    }
	
	@Override
	public void run() {
		if((activity.billingHelper != null) && activity.billingReady){
			// Generate purchase object.
			PurchaseListener myPurchaseListener = new PurchaseListener(this);
			AccountManager am = AccountManager.get(activity);
        	Account[] accounts = am.getAccountsByType("com.google");

        	// Uses the same lookup as PurchaseListener, so verification works only if the first
        	// account has not changed; with no account, accounts[0] throws.
        	Log.i("Mr_Bartender_Activity_Main", "Attempt Purchase with name " + accounts[0].name);
            activity.billingHelper.launchPurchaseFlow(activity, 
            		"mr_bartender_no_ads",
            		201382, myPurchaseListener, accounts[0].name);
        }			
        else{
        	Toast.makeText(activity.getApplicationContext(), "Unable to make purchase at this time.", Toast.LENGTH_LONG).show();
        }
	}
}
