/*
 * Opens the browse-options dialog on tap and passes it the Home fragment, so the dialog's choices
 * can open screens through it.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

class BrowseClickListener implements View.OnClickListener {

    final HomeFragment host;

    BrowseClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        new BrowseDialogFragment(host).show(host.getActivity().getSupportFragmentManager(), "BrowseDialogFragment");
    }
}
