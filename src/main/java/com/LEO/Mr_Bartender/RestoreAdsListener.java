/*
 * Handles the button on the unverified-purchase dialog from BillingPurchaseListener. It stores
 * false under the same preferences file and key, then creates a new AdBannerManager in the
 * activity's advertising layout so ads show again.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

class RestoreAdsListener implements  DialogInterface.OnClickListener
{
	final BillingPurchaseListener purchaseListener;
	
	RestoreAdsListener(BillingPurchaseListener purchaseListener)
	{
		this.purchaseListener = purchaseListener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		SharedPreferences prefs = purchaseListener.setupListener.activity.getSharedPreferences("Mr_Bartender_Purchased", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("Mr_Bartender_Purchased", false).commit();
		purchaseListener.setupListener.activity.adManager = new AdBannerManager(purchaseListener.setupListener.activity, (LinearLayout)purchaseListener.setupListener.activity.findViewById(R.id.Advertising));
		
	}
	
}
