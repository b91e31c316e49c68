/*
 * Handles the help dialog's Return button. Its empty onClick means pressing it only closes the
 * dialog.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;

class HelpDialogDismissListener implements DialogInterface.OnClickListener
{
       final HelpButtonListener owner;

       HelpDialogDismissListener(HelpButtonListener _owner) {
            owner = _owner;
        }

       @Override
       public void onClick(DialogInterface dialog, int which)
       {}
}
