// Stand-in for the store's in-app billing helper: the store cannot be reached here, so nothing
// can be bought. Setup succeeds, the inventory is empty and a purchase answers "billing
// unavailable"; only a test's own markOwnedForTest puts an item in the inventory.
package com.LEO.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The billing helper the activity keeps. Every answer is given at once, on the caller's thread.
 * Once disposed it must not be used again.
 */
public class BillingHelper {
	private final Inventory inventory = new Inventory();
	private int purchaseRequest = -1;
	private boolean disposed;

	/**
	 * The stand-in checks no signatures, so the key is not kept.
	 */
	public BillingHelper(Context context, String base64PublicKey) {
	}

	/**
	 * Sets billing up; it always succeeds.
	 */
	public void startSetup(SetupFinishedListener listener) {
		checkNotDisposed();
		listener.onSetupFinished(new PurchaseResult(0, "Setup successful."));
	}

	/**
	 * Answers with the items owned: none, unless a test marked one.
	 */
	public void queryInventoryAsync(InventoryQueryListener listener) {
		checkNotDisposed();
		listener.onQueryFinished(new PurchaseResult(0, "Inventory refreshed."), inventory);
	}

	/**
	 * Nothing can be bought here: answers 7 (item already owned) for an item a test marked,
	 * else 3 (billing unavailable). Either way there is no purchase record.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseObserver listener, String payload) {
		checkNotDisposed();
		purchaseRequest = requestCode;
		if (inventory.hasPurchase(sku))
			listener.onPurchaseFinished(new PurchaseResult(7, "Item already owned."), null);
		else
			listener.onPurchaseFinished(new PurchaseResult(3, "Billing unavailable: nothing can be bought here."), null);
	}

	/**
	 * True when the result belongs to the purchase request (already answered, so nothing more
	 * is done); false leaves it to the caller.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return !disposed && requestCode == purchaseRequest;
	}

	public void dispose() {
		disposed = true;
	}

	/**
	 * For tests only, and no app code calls it: puts sku in the inventory as bought with the
	 * Google account accountName. The next query or purchase of it sees it owned.
	 */
	public void markOwnedForTest(String sku, String accountName) {
		inventory.add(new PurchaseData(sku, accountName));
	}

	private void checkNotDisposed() {
		if (disposed) throw new IllegalStateException("Billing helper was disposed.");
	}
}
