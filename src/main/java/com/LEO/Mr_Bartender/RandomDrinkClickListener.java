/*
 * Shows a randomly chosen drink after a short "finding drink" pause. A tap while data is READY
 * shows the finding dialog and plays the shaker sound. ShakerCompletionListener calls
 * showRandomDrink when the sound ends, or a timer is handed this listener when the sound is muted.
 * showRandomDrink closes the dialog, picks a name from the catalog and opens it. While data is
 * loading, the tap is recorded and the wait dialog is shown instead.
 */
package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

class RandomDrinkClickListener implements View.OnClickListener {

    final HomeFragment host;
    View view;

    RandomDrinkClickListener(HomeFragment host) {
        this.host = host;
    }

    private String pickRandomDrink() {
        int numOfDrinks = host.dataService.drinkCatalog.size();
        // Math.random stays below 1, so the index runs from 0 to size - 1. For example, with 120
        // drinks a draw of 0.5 gives index 60.
        int idx = (int) (Math.random() * numOfDrinks);
        return host.dataService.drinkCatalog.nameAt(idx);
    }

    private void playShakerSound() {
        //sound player                
        SoundPlayer.getInstance(host.getActivity()).playSound(R.raw.shaker);
        SoundPlayer.getInstance(host.getActivity()).getEntry(R.raw.shaker).player.setOnCompletionListener(new ShakerCompletionListener(this));
    }

    private void startCountdown() {
        // Used when muted, because no sound completion would arrive to show the drink.
        host.countDownTimer = new DialogTimeoutTimer(this, 1500, 1000).start();
    }

    final void showRandomDrink() {
        // A Home screen that the phone's turning has detached meanwhile shows nothing; the turned
        // activity closes the dialog it rebuilt.
        if (host.getActivity() == null) {
            return;
        }
        // Clearing the flag lets the next tap start a new pick.
        host.pickingRandomDrink = false;
        if (host.findingDrinkDialog != null) {
            host.findingDrinkDialog.dismiss();
        }

        Fragment fragment = new DrinkDisplayFragment();
        Bundle args = new Bundle();
        String selectedDrink = pickRandomDrink();
        args.putString("com.LEO.Mr_Bartender.Drink Name", selectedDrink);
        fragment.setArguments(args);
        FragmentRequest request = new FragmentRequest(host,
                ScreenType.ADD,
                fragment,
                "DRINK_DISPLAY");
        host.getActivity().runOnUiThread(new FragmentShowTask(host, request));
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a pick is under way or while an earlier tap is still waiting for
        // data, so one press yields at most one dialog.
        if (host.pendingRandomClick || host.pickingRandomDrink) {
            return;
        }

        if (host.dataService.state.get() == LoadState.READY) {
            host.pickingRandomDrink = true;
            view = v;

            if (host.findingDrinkDialog == null) {
                host.findingDrinkDialog = new FindingDrinkDialogFragment(host);
            }
            host.findingDrinkDialog.setTargetFragment(host, 0);
            host.findingDrinkDialog.show(host.getActivity().getSupportFragmentManager(), "RandomDrinkDialog");

            if (SoundPlayer.getInstance(host.getActivity()).isMuted()) {
                startCountdown();
            } else {
                playShakerSound();
            }
        } else {
            host.pendingRandomClick = true;
            if (host.waitDialog == null) {
                host.waitDialog = new WaitDialogFragment();
            }
            host.waitDialog.setTargetFragment(host, 0);
            host.waitDialog.show(host.getActivity().getSupportFragmentManager(), "WaitDialog");
        }
    }
}
