/*
 * Receives the billing setup result for the main activity. On success it marks billing ready and
 * starts an asynchronous inventory query handled by BillingPurchaseListener. On failure it
 * disposes the helper, clears the field and sets the store type to NONE.
 */
package com.LEO.Mr_Bartender;

import android.util.Log;

import com.LEO.billing.PurchaseResult;
import com.LEO.billing.SetupFinishedListener;

class BillingSetupListener implements SetupFinishedListener
{
	final Mr_Bartender_Activity_Main activity;
	
	BillingSetupListener(Mr_Bartender_Activity_Main activity)
	{
		this.activity = activity;
	}

	

	@Override
	public void onSetupFinished(PurchaseResult result)
	{
		if (result.isSuccess()) 
		{
	        Log.i("Mr_Bartender_Activity_Main","Goole Play In-app Billing created successfully.");
	        activity.billingReady = true;
	        BillingPurchaseListener purchaseListener = new BillingPurchaseListener(this); 
	        activity.billingHelper.queryInventoryAsync(purchaseListener);
	    }
	    else
	    {
	        Log.e("Mr_Bartender_Activity_Main","Problem setting up In-app Billing: " + result);
	        // Dispose runs before the field is cleared, since afterwards the helper can no longer
	        // be reached through the activity.
	        activity.billingHelper.dispose();
	        activity.billingHelper = null;
	        activity.storeType = StoreType.NONE;
	    }
	}
}
