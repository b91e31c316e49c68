/*
 * Moves the in-app browser forward one page in its history, and does nothing when there is no
 * forward entry.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	
	ForwardClickListener(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}
	
	final KitchenFragment kitchenFragment;
	
	@Override
	public void onClick(View v) {
		if (kitchenFragment.webView.canGoForward()) {
			kitchenFragment.webView.goForward();
		}
	}
}
