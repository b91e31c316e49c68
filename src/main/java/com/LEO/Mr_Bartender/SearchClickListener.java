/*
 * Opens the search dialog, creating and caching it on the fragment the first time. A SearchThread
 * is created only when answerThread is null, so repeated taps share one pending search. While
 * answerThread stays set, onStart() raises the dialog again.
 */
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
		
		kitchenFragment.searchDialog.setTargetFragment(kitchenFragment, 0);
		kitchenFragment.searchDialog.show(kitchenFragment.getActivity().getSupportFragmentManager(), "SearchDialog");
		
		if (kitchenFragment.answerThread == null) {
			kitchenFragment.answerThread = new SearchThread(kitchenFragment);
		}		
	}
}
