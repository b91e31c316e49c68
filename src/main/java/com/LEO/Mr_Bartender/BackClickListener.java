/*
 * Steps the in-app browser back through its history. Once no history is left, it closes the
 * browser the same way EndBrowserClickListener does: it shows the search panel, hides the browser
 * and blanks the page.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	BackClickListener(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}
	
	final KitchenFragment kitchenFragment;
	
	@Override
	public void onClick(View v) {
		if (kitchenFragment.webView.canGoBack()) {
			kitchenFragment.webView.goBack();
		}
		else {
			kitchenFragment.getView().findViewById(R.id.KitchenSearchRelativeLayout).setVisibility(View.VISIBLE);
			kitchenFragment.getView().findViewById(R.id.WebBrowserRelativeLayout).setVisibility(View.INVISIBLE);
			kitchenFragment.webView.loadUrl("about:blank");
		}
	}	
}
