package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.RelativeLayout;

class HelpHideRunnable implements Runnable {
	
	HelpHideRunnable(final HelpClickListener helper) {
		this.helper = helper;
	}
	
	final HelpClickListener helper;
	
	@Override
	public void run() {
		
		// Undoes HelpClickListener: shows the prompt again and removes the overlay found by id
		// 1234. It is skipped when r() returns null.
		if (helper.kitchenFragment.r() != null) {
			helper.kitchenFragment.r().findViewById(R.id.SelectIngredientTextView).setVisibility(View.VISIBLE);
			RelativeLayout rootLayoutRelativeLayout = (RelativeLayout) helper.kitchenFragment.r().findViewById(R.id.KitchenRootRelativeLayout);
			View view = rootLayoutRelativeLayout.findViewById(1234);
			rootLayoutRelativeLayout.removeView(view);
		}
	}
}
