// Stand-in for the store's in-app purchase record: the store cannot be reached here.
package com.LEO.billing;

/**
 * An owned item and the Google account it was bought with; that account name is also the
 * payload the purchase was made with.
 */
public class PurchaseData {
	private final String sku;
	private final String accountName;

	PurchaseData(String sku, String accountName) {
		this.sku = sku;
		this.accountName = accountName;
	}

	public String getSku() {
		return sku;
	}

	public String getPayload() {
		return accountName;
	}

	public String getAccountName() {
		return accountName;
	}
}
