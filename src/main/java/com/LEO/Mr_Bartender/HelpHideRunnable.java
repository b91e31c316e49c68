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
		// 1234. It is skipped when getView() returns null.
		if (helper.kitchenFragment.getView() != null) {
			helper.kitchenFragment.getView().findViewById(R.id.SelectIngredientTextView).setVisibility(View.VISIBLE);
			RelativeLayout rootLayoutRelativeLayout = (RelativeLayout) helper.kitchenFragment.getView().findViewById(R.id.KitchenRootRelativeLayout);
			View view = rootLayoutRelativeLayout.findViewById(1234);
			rootLayoutRelativeLayout.removeView(view);
		}
	}
}
