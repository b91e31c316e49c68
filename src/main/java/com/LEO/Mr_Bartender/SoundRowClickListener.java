package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.CheckBox;

class SoundRowClickListener implements View.OnClickListener {
        final SettingsFragment owner;

        SoundRowClickListener(SettingsFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view)
        {   // Find the check box in the row view and toggle it
            CheckBox muteSoundBox = (CheckBox)view.findViewById(R.id.SoundCheckBox);
            // view must be the row that holds SoundCheckBox. Flipping the box fires its
            // checked-change listener, just as a direct tap would.
            muteSoundBox.setChecked(!muteSoundBox.isChecked());
        }
    }
