package com.LEO.Mr_Bartender;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WaitKeyListener implements DialogInterface.OnKeyListener {
    final WaitDialogFragment dialog;

    WaitKeyListener(WaitDialogFragment waitDialogFragment) {
        this.dialog = waitDialogFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Same rule as SearchKeyListener: the first press of the search key is consumed, repeats and
        // other keys are not.
        if (keyCode != KeyEvent.KEYCODE_SEARCH || keyEvent.getRepeatCount() != 0) {
            return false;
        }
        return true;
    }
}
