/*
 * Plays the bartender sound clip through the shared SoundPlayer each time its view is tapped,
 * using the host's activity as context.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

class BartenderSoundClickListener implements View.OnClickListener {

    final HomeFragment host;

    BartenderSoundClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        //sound player
        SoundPlayer.getInstance(host.getActivity()).playSound(R.raw.bartender);
    }
}
