// Stand-in for the store's in-app billing inventory: the store cannot be reached here.
package com.LEO.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns. Empty unless a test marked one (BillingHelper.markOwnedForTest).
 */
public class Inventory {
	private final Map<String, PurchaseData> purchases = new HashMap<String, PurchaseData>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	/**
	 * The record of an owned item, or null.
	 */
	public PurchaseData getPurchase(String sku) {
		return purchases.get(sku);
	}

	void add(PurchaseData purchase) {
		purchases.put(purchase.getSku(), purchase);
	}
}
