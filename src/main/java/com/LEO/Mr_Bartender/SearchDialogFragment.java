package com.LEO.Mr_Bartender;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Progress dialog shown while a search runs. It cannot be cancelled by the user.
 */
class SearchDialogFragment extends android.support.v4.app.DialogFragment {
    final KitchenFragment kitchenFragment;
    private final String tag;

    SearchDialogFragment(KitchenFragment kitchen) {
        this.tag = "SearchDialogFragment ";
        this.kitchenFragment = kitchen;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // a restored search dialog is not kept
        if (bundle != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        setRetainInstance(true);
        setCancelable(false);
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Drink Search");
        progressDialog.setMessage("Finding your drinks...");
        progressDialog.setIcon(R.drawable.blue_jelley_hourglass);
        progressDialog.setIndeterminate(true);
        // With the key listener swallowing the search key, the dialog stays up until it is dismissed
        // in code.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new SearchKeyListener(this));
        return progressDialog;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses only when a dialog exists and isAdded() holds.
        if (getDialog() != null && isAdded()) {
            getDialog().dismiss();
        }
    }
}
