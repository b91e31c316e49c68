/*
 * Passes each change of the images check box straight to the service's image option, using the new
 * checked state. The service is reached through the initializer's settings fragment.
 */
package com.LEO.Mr_Bartender;

import android.widget.CompoundButton;

class ImagesCheckedListener implements CompoundButton.OnCheckedChangeListener {
        final ImagesCheckBoxInitializer owner;

        ImagesCheckedListener(ImagesCheckBoxInitializer _owner) {
            owner = _owner;
        }

        @Override
        public void onCheckedChanged (CompoundButton buttonView_, boolean isChecked_) {
            owner.owner.service.setImageOption(isChecked_);
        }
    }
