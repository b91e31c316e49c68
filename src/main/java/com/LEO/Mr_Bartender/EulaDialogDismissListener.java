/*
 * Handles the EULA dialog's Return button. Its empty onClick leaves closing the dialog to the
 * default button behaviour.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

class EulaDialogDismissListener implements DialogInterface.OnClickListener
{
        final EulaButtonListener owner;

        EulaDialogDismissListener(EulaButtonListener _owner) {
            owner = _owner;
        }

       @Override
       public void onClick(DialogInterface dialog_, int which)
       {}
}
