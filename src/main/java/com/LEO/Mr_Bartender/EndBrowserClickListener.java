/*
 * Closes the ingredient browser. The search panel is shown again and the browser panel hidden.
 * Loading about:blank drops the current page so it does not stay loaded behind the hidden panel.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

class EndBrowserClickListener implements View.OnClickListener {
	
	EndBrowserClickListener(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}
	
	final KitchenFragment kitchenFragment;
	
	@Override
	public void onClick(View v) {
		kitchenFragment.getView().findViewById(R.id.KitchenSearchRelativeLayout).setVisibility(View.VISIBLE);
		kitchenFragment.getView().findViewById(R.id.WebBrowserRelativeLayout).setVisibility(View.INVISIBLE);
		kitchenFragment.webView.loadUrl("about:blank");
	}
}
