/*
 * Once the kitchen view exists, records the ingredient, puts in a new WebView unless restoring,
 * and makes sure the WebView sits in the browser layout under the end button with a
 * RecipeWebViewClient. It then hides the search panel and shows the browser, loading the
 * ingredient's page only when not restoring. With no fragment view it does nothing, not even
 * record the ingredient.
 */
package com.LEO.Mr_Bartender;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * Opens the kitchen's browser panel on one ingredient's page on the app's site. The fragment's
 * WebView, made fresh on every attach and for every newly opened page, is put under the browser's
 * buttons first. When restoring, the page is not loaded again: onCreate(Bundle) already restored
 * the WebView's history.
 */
class ShowIngredientWebPageRunnable implements Runnable {

	ShowIngredientWebPageRunnable(final KitchenFragment kitchenFragment, final String ingredient, final boolean restoring) {
		this.kitchenFragment = kitchenFragment;
		this.ingredient = ingredient;
		this.restoring = restoring;
	}

	final KitchenFragment kitchenFragment;
	private final String ingredient;
	private final boolean restoring;

	@Override
	public void run() {
		if (kitchenFragment.getView() != null) {
			// Kept so onSaveInstanceState(Bundle) can save the ingredient shown.
			kitchenFragment.webViewIngredient = ingredient;

			RelativeLayout browserRelativeLayout = (RelativeLayout) kitchenFragment.getView().findViewById(R.id.WebBrowserRelativeLayout);
			if (!restoring) {
				// A fresh WebView has no history, so Back never steps into the blank page that closing
				// the browser loaded, or into an earlier ingredient's page.
				browserRelativeLayout.removeView(kitchenFragment.webView);
				// The new WebView is built on the fragment's activity context.
				kitchenFragment.webView = new WebView(kitchenFragment.getActivity());
			}
			// Covers both a new WebView, which has no parent, and a restored one still held by an
			// older layout; a view can have only one parent, so it is detached first.
			if (kitchenFragment.webView.getParent() != browserRelativeLayout) {
				if (kitchenFragment.webView.getParent() != null) {
					((ViewGroup) kitchenFragment.webView.getParent()).removeView(kitchenFragment.webView);
				}
				RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// BELOW keeps the page from covering the end-browser button.
				webViewParams.addRule(RelativeLayout.BELOW, R.id.EndBrowserButton);
				browserRelativeLayout.addView(kitchenFragment.webView, webViewParams);
				// The client is set only when the WebView is attached here, so a WebView already
				// in place keeps the client it has.
				kitchenFragment.webView.setWebViewClient(new RecipeWebViewClient(kitchenFragment));
			}

			// INVISIBLE rather than GONE, so the search panel keeps its space in the layout.
			kitchenFragment.getView().findViewById(R.id.KitchenSearchRelativeLayout).setVisibility(View.INVISIBLE);
			browserRelativeLayout.setVisibility(View.VISIBLE);

			if (!restoring) {
				// The ingredient is URL-encoded, so spaces and & stay inside the name parameter:
				// "Lime Juice" goes out as Lime%20Juice.
				kitchenFragment.webView.loadUrl("http://www.mixwell-studio.example/Site/bartender/index.php?search&name=" + Uri.encode(ingredient));
			}
		}
	}
}
