package com.LEO.Mr_Bartender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class UpdateCheckReceiver extends BroadcastReceiver {

    final HomeFragment host;

    UpdateCheckReceiver(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //if logo animation is going, then dont put up the dialog
        //if checking for updates then put up the update dialog
        Log.d("Mr_Bartender_Main", "Main Fragment received Broadcast.");
        // Other actions are ignored.
        if (intent.getAction().equals("com.LEO.Mr_Bartender.SERVICE_CHECKING_FOR_UPDATES")) {
            // Show now if no hand animation exists or it has ended; otherwise defer.
            boolean showDialog
                    = host.handAnimation == null || host.handAnimation.hasEnded();

            // While the hand animation runs, the updateDialogPending flag defers the dialog to
            // HandAnimationListener's end callback.
            if (showDialog) {
                //show the dialog
                if (host.updateDialog == null) {
                    host.updateDialog = new UpdateCheckDialogFragment();
                }
                host.updateDialog.setTargetFragment(host, 0);
                host.updateDialog.show(host.getActivity().getSupportFragmentManager(), "CheckForUpdatesDialog");
            } else {
                //set the flag to show the dialog when animation is finished
                host.handAnimation.updateDialogPending.set(true);
            }
        }
    }
}
