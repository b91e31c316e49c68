/*
 * Indeterminate progress dialog kept by the Home screen during a random pick. The host passed to
 * the constructor is its only link back: onCancel uses it, and the no-argument constructor leaves
 * it null, which is why a restored dialog closes itself in onCreate.
 */
package com.LEO.Mr_Bartender;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Progress dialog shown while a random drink is picked. Cancelling it stops the countdown and
 * frees the Random button.
 */
public class FindingDrinkDialogFragment extends android.support.v4.app.DialogFragment {
    /**
     * Null when the system recreated the fragment through the public constructor.
     */
    final HomeFragment host;

    /** The system rebuilds the dialog with this after a rotation; onCreate then closes it. */
    public FindingDrinkDialogFragment() {
        this(null);
    }

    FindingDrinkDialogFragment(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The pick belonged to the Home screen before the rotation, so a restored dialog has
        // nothing to wait for.
        if (bundle != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Random Drink");
        progressDialog.setMessage("Finding a drink...");
        progressDialog.setIcon(R.drawable.blue_jelley_hourglass);
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // onCancel runs only when the user cancels, not on dismiss, so a pick that finishes
        // normally leaves the countdown alone.
        super.onCancel(dialog);
        host.cancelCountdown();
        host.pickingRandomDrink = false;
    }
}
