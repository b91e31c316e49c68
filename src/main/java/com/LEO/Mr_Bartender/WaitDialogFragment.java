/*
 * Builds an indeterminate progress dialog with a fixed message, whose key listener consumes the
 * first search-key press so the spinner stays until it is closed in code.
 */
package com.LEO.Mr_Bartender;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Generic waiting spinner. Unlike SearchDialogFragment it does not call setRetainInstance(true).
 */
public class WaitDialogFragment extends android.support.v4.app.DialogFragment {
    private final String tag = "WaitDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // On the fragment, this blocks dismissal by the back button or an outside touch.
        setCancelable(false);
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("One Moment....");
        progressDialog.setIndeterminate(true);
        progressDialog.setIcon(R.drawable.blue_jelley_hourglass);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new WaitKeyListener(this));
        return progressDialog;
    }
}
