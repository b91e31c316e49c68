/*
 * Dismisses the too-many-ingredients dialog when its Ok button is pressed; the fragment kept in
 * dialog is not used by onClick.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

class TooManyResultsClickListener implements DialogInterface.OnClickListener {
    final TooManyResultsDialogFragment dialog;

    TooManyResultsClickListener(TooManyResultsDialogFragment tooManyResultsDialogFragment) {
        this.dialog = tooManyResultsDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
