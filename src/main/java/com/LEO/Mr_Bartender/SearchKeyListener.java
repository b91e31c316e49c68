package com.LEO.Mr_Bartender;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
    final SearchDialogFragment dialog;

    SearchKeyListener(SearchDialogFragment searchDialogFragment) {
        this.dialog = searchDialogFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Consumes only the first press of the search key; repeats and all other keys pass through
        // to the dialog.
        if (keyCode != KeyEvent.KEYCODE_SEARCH || keyEvent.getRepeatCount() != 0) {
            return false;
        }
        return true;
    }
}
