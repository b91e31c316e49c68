/*
 * Handles the Cancel button of the update-check dialog. Its empty onClick only lets the dialog
 * close, so no update service is started.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener  {
        final UpdateClickListener owner;

        UpdateCancelListener(UpdateClickListener _owner) {
            owner = _owner;
        }

        @Override
        public void onClick(DialogInterface dialog_, int which)
        {}
}
