package com.LEO.Mr_Bartender;

import android.support.v4.app.DialogFragment;
import android.view.View;

class BrowseClickListener implements View.OnClickListener {

    final HomeFragment host;

    BrowseClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // A new dialog each click, holding the host for its item handler.
        DialogFragment temp = new BrowseDialogFragment(host);
        temp.show(host.getActivity().getSupportFragmentManager(), "BrowseDialogFragment");
    }
}
