/*
 * Shows the clear-kitchen confirmation dialog. The dialog is created once and cached on the
 * fragment, so later taps reuse the same instance, and the fragment is set as its target before
 * each show.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

	ClearClickListener(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}
	
	final KitchenFragment kitchenFragment;
	
	@Override
	public void onClick(final View v) {
		if (kitchenFragment.clearDialog == null) {
			kitchenFragment.clearDialog = new ClearKitchenDialogFragment(kitchenFragment);
		}
		kitchenFragment.clearDialog.setTargetFragment(kitchenFragment, 0);
		kitchenFragment.clearDialog.show(kitchenFragment.getActivity().getSupportFragmentManager(), "ClearDialog");
	}
}
