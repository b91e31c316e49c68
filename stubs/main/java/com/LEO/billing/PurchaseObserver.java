// Stand-in for the store's in-app purchase listener: the store cannot be reached here.
package com.LEO.billing;

/**
 * Hears how a purchase ended; purchase is null unless it succeeded.
 */
public interface PurchaseObserver {
	public void onPurchaseFinished(PurchaseResult result, PurchaseData purchase);
}
