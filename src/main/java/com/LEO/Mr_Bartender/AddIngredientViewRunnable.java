/*
 * Runnable that adds a prepared view, with its layout params, into the click-blocking overlay
 * inside the kitchen's root layout. It looks the overlay up by id each time it runs, so it does
 * nothing once the fragment has lost its view or the overlay has already been taken down.
 */
package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Adds one help hint to the overlay (id 1234) that HelpClickListener put over the kitchen, so
 * HelpHideRunnable removes it with the overlay. Skipped when the view or the overlay is gone.
 */
class AddIngredientViewRunnable implements Runnable {

	AddIngredientViewRunnable(final KitchenFragment kitchenFragment, final RelativeLayout.LayoutParams layoutParams, final View view) {
		this.kitchenFragment = kitchenFragment;
		this.layoutParams = layoutParams;
		this.view = view;
	}

	final KitchenFragment kitchenFragment;
	private final RelativeLayout.LayoutParams layoutParams;
	private final View view;

	@Override
	public void run() {
		if (kitchenFragment.getView() != null) {
			RelativeLayout rootLayoutRelativeLayout = (RelativeLayout) kitchenFragment.getView().findViewById(R.id.KitchenRootRelativeLayout);
			RelativeLayout clickBlockRelativeLayout = (RelativeLayout) rootLayoutRelativeLayout.findViewById(1234);
			if (clickBlockRelativeLayout != null) {
				clickBlockRelativeLayout.addView(view, layoutParams);
			}
		}
	}
}
