package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before forcing a data update. Nothing starts until the user presses
 * "Update", which UpdateConfirmListener handles.
 */
class UpdateClickListener implements View.OnClickListener  {
        final SettingsFragment owner;

        UpdateClickListener(SettingsFragment _owner) {
            owner = _owner;
        }

        @Override
        public void onClick(View view_)
        {   // Respond to when the user asks to force an update
            // by putting a dialog up and asking if they really want to update now.
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            builder.setTitle("Check For Updates");
            builder.setIcon(R.drawable.blue_jelley_exclamation);
            builder.setMessage("Are you sure you want to check for updates now?");
            // Set what will happen when the user hits the Update button
            builder.setPositiveButton("Update", new UpdateConfirmListener(this) );
            // Set what will happen when the user hits the Cancel button
            builder.setNegativeButton("Cancel", new UpdateCancelListener(this) );
            // Cancel only closes the dialog; no update is requested.
            builder.create().show();
        }
    }
