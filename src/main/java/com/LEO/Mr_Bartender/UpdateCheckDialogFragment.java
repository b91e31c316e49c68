/*
 * Shows a spinning, non-cancelable progress dialog while drink updates are checked.
 */
package com.LEO.Mr_Bartender;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class UpdateCheckDialogFragment extends DialogFragment {

    private final String tag;

    public UpdateCheckDialogFragment() {
        tag = "CheckingUpdatesDialogFragment";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both the fragment and the dialog are non-cancelable, so Back and outside taps never
        // close it; it has to be dismissed from code.
        this.setCancelable(false);

        ProgressDialog pd = new ProgressDialog(this.getActivity());
        pd.setTitle("Updating Drinks");
        pd.setMessage("Checking for updates, please wait...");
        pd.setIcon(R.drawable.blue_jelley_hourglass);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setOnKeyListener(new UpdateCheckKeyListener(this));
        return pd;
    }
}
