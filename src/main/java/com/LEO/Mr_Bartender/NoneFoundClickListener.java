/*
 * Closes the no-results dialog when its Ok button is pressed; the stored fragment reference is not
 * read in this class.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

class NoneFoundClickListener implements DialogInterface.OnClickListener {
    final NoneFoundDialogFragment dialog;

    NoneFoundClickListener(NoneFoundDialogFragment noneFoundDialogFragment) {
        this.dialog = noneFoundDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
