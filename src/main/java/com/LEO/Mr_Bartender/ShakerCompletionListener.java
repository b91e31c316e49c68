/*
 * When the shaker sound finishes, shows the random drink through the listener that started the
 * sound.
 */
package com.LEO.Mr_Bartender;

import android.media.MediaPlayer;

class ShakerCompletionListener implements MediaPlayer.OnCompletionListener {

    final RandomDrinkClickListener parent;

    ShakerCompletionListener(RandomDrinkClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onCompletion(MediaPlayer media) {
        this.parent.showRandomDrink();
    }
}
