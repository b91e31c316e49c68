/*
 * Countdown whose ticks do nothing; only its end matters, when it asks the owning
 * RandomDrinkClickListener to show the picked drink.
 */
package com.LEO.Mr_Bartender;

import android.os.CountDownTimer;

/**
 * Stands in for the shaker clip while the sound is muted: shows the random drink when it ends.
 */
class DialogTimeoutTimer extends CountDownTimer {

    final RandomDrinkClickListener parent;

    DialogTimeoutTimer(RandomDrinkClickListener parent, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.parent = parent;
    }

    /**
     * Ticks are ignored; the interval only matters to the base class.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        parent.showRandomDrink();
    }
}
