/*
 * Stops the search key from acting while the update dialog is up.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateCheckKeyListener implements DialogInterface.OnKeyListener {

    final UpdateCheckDialogFragment dialog;

    UpdateCheckKeyListener(UpdateCheckDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
        // Returning true consumes a search event with no repeats. Repeats and all other keys
        // return false and get default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (event.getRepeatCount() == 0) {
                return true;
            }
        }
        return false;
    }
}
