package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class BrowseDialogFragment extends DialogFragment {

    HomeFragment host;
    private final String tag;

    /** The system rebuilds the dialog with this after a rotation; the host is found again on creation. */
    public BrowseDialogFragment() {
        this(null);
    }

    public BrowseDialogFragment(HomeFragment host) {
        tag = "BrowseDrinksDialogFragment";
        this.host = host;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (host == null) {
            host = (HomeFragment) getFragmentManager().findFragmentByTag("MAIN");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("Browse Drinks");
        builder.setIcon(R.drawable.blue_jelly_martini);
        // Item positions in BrowseOptionsList must match the index cases in
        // BrowseDialogClickListener; reordering the array changes which screen each entry opens.
        builder.setItems(this.getResources().getStringArray(R.array.BrowseOptionsList), new BrowseDialogClickListener(this));
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
