package com.LEO.Mr_Bartender;

import android.util.Log;

import java.util.ArrayList;

/**
 * Runs one search on its own thread, which the constructor starts, and reports the outcome to the
 * activity's handler as a message.
 */
class SearchThread implements Runnable {
    final KitchenFragment activity;
    private String logTag;
    Thread thread;

    SearchThread(KitchenFragment kitchen) {
        this.activity = kitchen;
        this.logTag = "KitchenSearchThread ";
        this.thread = new Thread(this, this.logTag);
        this.thread.start();
    }

    @Override
    public void run() {
        // If the service is not bound yet, waits on serviceLock. An interrupt ends the run
        // without clearing answerThread.
        synchronized (this.activity) {
            if (this.activity.service == null) {
                try {
                    this.activity.serviceLock.await();
                } catch (InterruptedException e) {
                    Log.w(this.logTag, "Thread Interrupted on data service to bind, Force exit from rum.");
                    return;
                }
            }
        }
        // Waits on answerLock until the service state is READY.
        synchronized (this.activity) {
            if (this.activity.service.state.get() != LoadState.READY) {
                try {
                    this.activity.answerLock.await();
                } catch (InterruptedException e2) {
                    Log.w(this.logTag, "Thread Interrupted, Force exit from rum.");
                    return;
                }
            }
        }
        Integer ingredientCount = this.activity.service.countUserHasIngredients();
        // Above 150 ingredients, posts message 0 with the count and skips the search. 150 is the
        // same limit TooManyResultsDialogFragment states.
        if (ingredientCount.intValue() > 150) {
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, ingredientCount));
        } else {
            ArrayList ingredientPairs = this.activity.service.getAvailableDrinks();
            // Each pair holds a name and an image base. A non-empty result posts message 2 with
            // the list; an empty one posts message 1.
            if (ingredientPairs.size() != 0) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < ingredientPairs.size(); i++) {
                    DrinkItem2 drinkItem = new DrinkItem2(this.activity);
                    drinkItem.name = ((String[]) ingredientPairs.get(i))[0];
                    String str = ((String[]) ingredientPairs.get(i))[1];
                    // An empty image base gets the placeholder picture; "lime" becomes
                    // "lime_42.jpg".
                    if (str.equalsIgnoreCase("")) {
                        drinkItem.imageFile = "blue-question-mark.png";
                    } else {
                        drinkItem.imageFile = str + "_42.jpg";
                    }
                    arrayList.add(drinkItem);
                }
                this.activity.handler.sendMessage(this.activity.handler.obtainMessage(2, arrayList));
            } else {
                this.activity.handler.sendEmptyMessage(1);
            }
        }
        // Reached only after one of the three messages was sent.
        this.activity.answerThread = null;
    }
}
