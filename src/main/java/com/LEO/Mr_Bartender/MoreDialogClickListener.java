/*
 * Acts on a choice in the More dialog. Three positions build a screen request that runs through
 * FragmentShowTask on the UI thread. The first position reuses the random-drink button, and the
 * fifth hands off to the host's MoreActionHandler.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Button;

class MoreDialogClickListener implements DialogInterface.OnClickListener {

    final MoreDialogFragment dialog;

    MoreDialogClickListener(MoreDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int idx) {
        switch (idx) {
            case 0: {
                // Clicking the activity's RandomButton runs whatever listener that button has, so
                // the pick behaves like a direct tap.
                Button button = (Button) this.dialog.getActivity().findViewById(R.id.RandomButton);
                button.performClick();
                break;
            }

            case 1: {
                Fragment listFrag = new FavoritesFragment();
                FragmentRequest fragRequest = new FragmentRequest(this.dialog.host, ScreenType.FAVORITES, listFrag, "FAVORITES");
                this.dialog.getActivity().runOnUiThread(new FragmentShowTask(this.dialog.host, fragRequest));
                break;
            }

            case 2: {
                Fragment settingsFrag = new SettingsFragment();
                FragmentRequest fragRequest = new FragmentRequest(this.dialog.host, ScreenType.SETTINGS, settingsFrag, "SETTINGS");
                this.dialog.getActivity().runOnUiThread(new FragmentShowTask(this.dialog.host, fragRequest));
                break;
            }

            case 3: {
                Fragment listFrag = new AwaitingApprovalFragment();
                FragmentRequest fragRequest = new FragmentRequest(this.dialog.host, ScreenType.AWAITING_APPROVAL, listFrag, "AWAITING_APPROVAL");
                // The awaiting-approval list gets its page arguments from the host before the task
                // runs.
                Bundle args = this.dialog.host.buildPageBundle(ScreenType.AWAITING_APPROVAL);
                listFrag.setArguments(args);
                this.dialog.getActivity().runOnUiThread(new FragmentShowTask(this.dialog.host, fragRequest));
                break;
            }

            case 4: {
                // What the fifth entry does is left entirely to the host's listener.
                this.dialog.host.listener.onMoreAction();
                break;
            }

            default:
                break;
        }
    }
}
