/*
 * Warns that a search went over the 150-ingredient limit, naming the count in the title if
 * setSelectedCount was called before the dialog was built.
 */
package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public class TooManyResultsDialogFragment extends android.support.v4.app.DialogFragment {
    private final String tag = "TooManyResultsDialogFragment";
    private int selectedCount = 0;

    public void setSelectedCount(int count) {
        this.selectedCount = count;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Zero, the default, falls back to the generic title; a count of 151 gives "151 Items
        // Selected".
        if (this.selectedCount != 0) {
            builder.setTitle(this.selectedCount + " Items Selected");
        } else {
            builder.setTitle("Too Many Items Selected");
        }
        builder.setMessage("Please limit your search to 150 ingredients or less.");
        builder.setIcon(R.drawable.blue_jelley_exclamation);
        builder.setPositiveButton("Ok", new TooManyResultsClickListener(this));
        return builder.create();
    }
}
