package com.LEO.Mr_Bartender;

import android.widget.CheckBox;

/**
 * Sets the images check box from the service's current option once the service is set.
 */
class ImagesCheckBoxInitializer implements Runnable {
        final SettingsFragment owner;

        ImagesCheckBoxInitializer(SettingsFragment _owner) {
            owner = _owner;
        }

        @Override
        public void run ()  {
            // Does nothing unless isVisible() is true and service is set.
            if(owner.isVisible() && owner.service != null )
            {   // Get the images check box
                CheckBox doImagesBox = (CheckBox)owner.getView().findViewById(R.id.ImagesCheckBox);
                // Reflect the current images option
                doImagesBox.setChecked(owner.service.drinkCatalog.isFiltered());
                // The listener is attached after setChecked, so loading the initial state does not
                // write back to the service.
                doImagesBox.setOnCheckedChangeListener( new ImagesCheckedListener(this) );
            }
        }
    }
