package com.LEO.Mr_Bartender;

import android.widget.CompoundButton;

class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener {
        final SettingsFragment owner;

        SoundCheckedListener(SettingsFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
            // Toggles instead of using isChecked, so the mute state flips on every change of the
            // box.
            SoundPlayer.toggleMute(owner.getActivity());
        }
    }
