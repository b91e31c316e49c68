package com.LEO.Mr_Bartender;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Generic waiting spinner. Unlike SearchDialogFragment it does not call d(true).
 */
public class WaitDialogFragment extends android.support.v4.app.e {
    private final String tag = "WaitDialogFragment";

    @Override
    public Dialog c(Bundle bundle) {
        b(false);
        ProgressDialog progressDialog = new ProgressDialog(k());
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("One Moment....");
        progressDialog.setIndeterminate(true);
        progressDialog.setIcon(R.drawable.blue_jelley_hourglass);
        // The user cannot cancel it; it stays until dismissed in code.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new WaitKeyListener(this));
        return progressDialog;
    }
}
