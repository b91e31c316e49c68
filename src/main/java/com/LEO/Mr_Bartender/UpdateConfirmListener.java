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
        public void onClick(DialogInterface dialog_, int ConstantValue_)
        {
            Activity a = owner.owner.getActivity();
            // When a is null there is nothing to start the service from, so the press is silently
            // ignored.
            if (a != null )
            {
                Intent i = new Intent( owner.owner.getActivity(), DataService.class);
                i.setAction("com.LEO.Mr_Bartender.SERVICE_UPDATE_DATABASE");
                a.startService(i);
            }
        }
    }
