package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
        final UpdateClickListener owner;

        UpdateConfirmListener(UpdateClickListener _owner) {
            owner = _owner;
        }

        @Override
        public void onClick(DialogInterface dialog_, int which)
        {
            Activity activity = owner.owner.getActivity();
            // When activity is null there is nothing to start the service from, so the press is
            // silently ignored.
            if (activity != null )
            {
                Intent intent = new Intent( activity, DataService.class);
                intent.setAction("com.LEO.Mr_Bartender.SERVICE_UPDATE_DATABASE");
                activity.startService(intent);
            }
        }
    }
