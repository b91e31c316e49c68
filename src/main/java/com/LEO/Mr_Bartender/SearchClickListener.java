package com.LEO.Mr_Bartender;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	
	SearchClickListener(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}
	
	final KitchenFragment kitchenFragment;
	
	@Override
	public void onClick(View v) {
		if (kitchenFragment.searchDialog == null) {
			kitchenFragment.searchDialog = new SearchDialogFragment(kitchenFragment);
		}
		
		kitchenFragment.searchDialog.a(kitchenFragment, 0);
		kitchenFragment.searchDialog.a(kitchenFragment.k().e(), "SearchDialog");
		
		if (kitchenFragment.answerThread == null) {
			kitchenFragment.answerThread = new SearchThread(kitchenFragment);
		}		
	}
}
