// Stand-in for the store's in-app billing inventory listener: the store cannot be reached here.
package com.LEO.billing;

/**
 * Hears the items the user owns.
 */
public interface InventoryQueryListener {
	public void onQueryFinished(PurchaseResult result, Inventory inventory);
}
