package com.LEO.Mr_Bartender;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
    final SearchDialogFragment dialog;

    SearchKeyListener(SearchDialogFragment searchDialogFragment) {
        this.dialog = searchDialogFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Consumes only the first press of key code 84; repeats and all other keys pass through to
        // the dialog.
        if (i != 84 || keyEvent.getRepeatCount() != 0) {
            return false;
        }
        return true;
    }
}
