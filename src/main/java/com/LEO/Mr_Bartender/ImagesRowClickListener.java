package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.CheckBox;

class ImagesRowClickListener implements View.OnClickListener {
        final SettingsFragment owner;

        ImagesRowClickListener(SettingsFragment _owner) {
            owner = _owner;
        }

        @Override
        public void onClick(View view_)
        {   // Find the check box in the row view and toggle it
            CheckBox doImagesBox = (CheckBox)view_.findViewById(R.id.ImagesCheckBox);
            // performClick toggles the box as a real tap would, and runs its listeners too.
            doImagesBox.performClick();
        }
    }
