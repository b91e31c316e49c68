package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Shown when a search finds nothing. The extra hint about 'Images Only' appears only when that
 * filter is on.
 */
public class NoneFoundDialogFragment extends android.support.v4.app.DialogFragment {
    private final String tag = "NoneFoundDialogFragment";
    /**
     * Defaults to off; read when onCreateDialog builds the dialog, so set it first.
     */
    private boolean imagesOnly = false;

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("No Results");
        if (!this.imagesOnly) {
            builder.setMessage("Revise your ingredient list and try again.");
        } else {
            builder.setMessage("Revise your ingredient list and try again. Try turning 'Images Only' off for more results.");
        }
        builder.setIcon(R.drawable.blue_jelley_exclamation);
        builder.setPositiveButton("Ok", new NoneFoundClickListener(this));
        return builder.create();
    }

    public void setImagesOnly(boolean imagesOnly) {
        this.imagesOnly = imagesOnly;
    }
}
