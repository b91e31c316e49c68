/*
 * Each tap on the More item creates a new MoreDialogFragment for the fragment and shows it through
 * the Activity's support fragment manager.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
	
	final HomeFragment fragment;
	
	MoreClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		MoreDialogFragment dialog = new MoreDialogFragment(this.fragment);	
		dialog.show(this.fragment.getActivity().getSupportFragmentManager(), "MoreDialogFragment");
	}

}
