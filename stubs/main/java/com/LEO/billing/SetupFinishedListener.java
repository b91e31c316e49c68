// Stand-in for the store's in-app billing setup listener: the store cannot be reached here.
package com.LEO.billing;

/**
 * Hears whether billing was set up.
 */
public interface SetupFinishedListener {
	public void onSetupFinished(PurchaseResult result);
}
