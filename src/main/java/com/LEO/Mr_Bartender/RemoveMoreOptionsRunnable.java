/*
 * Removes the options panel from the drink display's root layout after the slide-out finishes. The
 * visibility check skips removal when the fragment is no longer shown, so nothing is touched on a
 * hidden fragment.
 */
package com.LEO.Mr_Bartender;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class RemoveMoreOptionsRunnable implements Runnable {
	RemoveMoreOptionsRunnable(MoreOptionsAnimationListener listener) {
		this.listener = listener;
	}

	final MoreOptionsAnimationListener listener;

	@Override
	public void run() {
		if (listener.owner.drinkDisplay.isVisible()) {
			LinearLayout moreOptions = (LinearLayout) listener.owner.drinkDisplay
					.getView().findViewById(
							R.layout.custom_more_options);
			RelativeLayout root = (RelativeLayout) listener.owner.drinkDisplay
					.getView().findViewById(R.id.RootDrinkDisplayRelativeLayout);
			root.removeView(moreOptions);
		}
	}
}
