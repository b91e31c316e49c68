package com.LEO.Mr_Bartender;

import android.content.Context;
import android.widget.CompoundButton;

class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener {
        final SettingsFragment owner;

        SoundCheckedListener(SettingsFragment _owner) {
            owner = _owner;
        }

        @Override
        public void onCheckedChanged (CompoundButton buttonView_, boolean isChecked_) {
            // Toggles instead of using isChecked_, so the mute state flips on every change of the
            // box.
            SoundPlayer.toggleMute((Context) owner.getActivity());
        }
    }
