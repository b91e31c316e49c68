/*
 * Checks the result of an in-app billing inventory query for the no-ads product and decides
 * whether ads stay. BillingSetupListener creates this listener once setup succeeds and passes
 * itself in, which gives access to the activity, its ad manager and its preferences. A purchase
 * counts as verified only when the purchase's account name matches a Google account on the device.
 * A verified purchase is saved and the ad manager is destroyed. A purchase saved earlier that no
 * longer verifies brings up a dialog, and its button, through RestoreAdsListener, clears the saved
 * flag and brings the ads back.
 */
package com.LEO.Mr_Bartender;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.LEO.billing.Inventory;
import com.LEO.billing.InventoryQueryListener;
import com.LEO.billing.PurchaseData;
import com.LEO.billing.PurchaseResult;

class BillingPurchaseListener implements InventoryQueryListener 
{
	final BillingSetupListener setupListener;
	
	BillingPurchaseListener(BillingSetupListener setupListener)
	{
		this.setupListener = setupListener;
	}

	@Override
	public void onQueryFinished(PurchaseResult result, Inventory inventory)
	{
		if (result.isSuccess()) 
		{
	       	// When the inventory holds no such purchase, nothing is changed here.
	       	if (inventory.hasPurchase("mr_bartender_no_ads"))
	       	{
	       		PurchaseData data = inventory.getPurchase("mr_bartender_no_ads");
	       		
	       		boolean foundAccount = false;
	       		
	        	AccountManager man = AccountManager.get(setupListener.activity);
	        	Account[] array = man.getAccountsByType("com.google");
	        	for (int i = 0; i < array.length; ++i)
	        	{
	        		// Names are compared ignoring case; setting i to array.length ends the loop at
	        		// the first match.
	        		if (data.getAccountName().compareToIgnoreCase(array[i].name)==0)
	        		{
    				    foundAccount = true;
	    				i = array.length;
	        		}
	        	}
	       		SharedPreferences prefs = setupListener.activity.getSharedPreferences("Mr_Bartender_Purchased", Context.MODE_PRIVATE);
	        	if (foundAccount)
	        	{
	        	
	        		prefs.edit().putBoolean("Mr_Bartender_Purchased", true).commit();
	        		if (setupListener.activity.adManager != null)
	        		{	
	        			setupListener.activity.adManager.destroy();
	        		}
	        		Log.i("Mr_Bartender_Activity_Main","Goole Play In-app Billing Premium Purchase Verified.");
	        	}
	        	else 
	        	{
	        		// Without a matching account, the dialog appears only if an earlier run saved
	        		// the purchase; otherwise the unverified purchase leads to no action.
	        		if (prefs.getBoolean("Mr_Bartender_Purchased", false))
	        		{
	        			//User bought the premium version but we can't verify.
	        			Log.w("Mr_Bartender_Activity_Main","User purchased product but we can't verify. Show them dialog.");
	        			
	        			AlertDialog.Builder dlg = new AlertDialog.Builder(setupListener.activity);
	        			dlg.setTitle("Purchase Verification Failed");
	        			dlg.setIcon(R.drawable.blue_jelley_exclamation);
	        			
	        			dlg.setMessage("Your Mr. Bartender premium purchase for no ads can't be verified with your current google account. Please login with the google account you bought the app with and try again.");
	        			// Not cancelable, so the only way to close it is the button, which runs
	        			// RestoreAdsListener.
	        			dlg.setCancelable(false);
	        			RestoreAdsListener listener = new RestoreAdsListener(this);
	        			dlg.setPositiveButton("Ok", listener);
	        			dlg.create().show();
	        		}
            	}
	       	}
	       		
	    }
	    else
	    {
	        // A failed query only logs; the stored flag and the current ad state are left as they
	        // were.
	        Log.e("Mr_Bartender_Activity_Main","Query for inapp billing failed.");
	    }
	}
}
