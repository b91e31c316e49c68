/*
 * Waits for the kitchen's service to be bound and then ready, counts the user's ingredients, and
 * sends the kitchen's handler one of three messages: 0 with the count when it exceeds 150, 1 when
 * no drinks match, or 2 with the list of DrinkItem2 answers.
 */
package com.LEO.Mr_Bartender;

import android.util.Log;

import java.util.ArrayList;

/**
 * Runs one search on its own thread, which the constructor starts, and reports the outcome to the
 * KitchenFragment's handler as a message.
 */
class SearchThread implements Runnable {
    final KitchenFragment kitchen;
    private String logTag;
    Thread thread;

    /**
     * Constructing the object starts the search at once, so callers need no separate start call.
     */
    SearchThread(KitchenFragment kitchen) {
        this.kitchen = kitchen;
        this.logTag = "KitchenSearchThread ";
        this.thread = new Thread(this, this.logTag);
        this.thread.start();
    }

    @Override
    public void run() {
        // If the service is not bound yet, waits on serviceLock. An interrupt ends the run
        // without clearing answerThread.
        synchronized (this.kitchen) {
            if (this.kitchen.service == null) {
                try {
                    this.kitchen.serviceLock.await();
                } catch (InterruptedException e) {
                    Log.w(this.logTag, "Thread Interrupted on data service to bind, Force exit from rum.");
                    return;
                }
            }
        }
        // Waits on answerLock until the service state is READY.
        synchronized (this.kitchen) {
            // The service is non-null here because the first block either saw it set or waited on
            // serviceLock.
            if (this.kitchen.service.state.get() != LoadState.READY) {
                try {
                    this.kitchen.answerLock.await();
                } catch (InterruptedException e2) {
                    Log.w(this.logTag, "Thread Interrupted, Force exit from rum.");
                    return;
                }
            }
        }
        Integer ingredientCount = this.kitchen.service.countUserHasIngredients();
        // The limit is strict: 150 ingredients still search, while 151 sends message 0 carrying
        // 151 and no drinks are fetched.
        if (ingredientCount.intValue() > 150) {
            this.kitchen.handler.sendMessage(this.kitchen.handler.obtainMessage(0, ingredientCount));
        } else {
            // Each element is a String array holding the drink name at index 0 and an image base
            // name at index 1, which must not be null.
            ArrayList drinkPairs = this.kitchen.service.getAvailableDrinks();
            if (drinkPairs.size() != 0) {
                ArrayList answerItems = new ArrayList();
                for (int i = 0; i < drinkPairs.size(); i++) {
                    DrinkItem2 drinkItem = new DrinkItem2(this.kitchen);
                    drinkItem.name = ((String[]) drinkPairs.get(i))[0];
                    String imageBase = ((String[]) drinkPairs.get(i))[1];
                    // An empty base falls back to the placeholder image; a base of "abc" becomes
                    // "abc_42.jpg".
                    if (imageBase.equalsIgnoreCase("")) {
                        drinkItem.imageFile = "blue-question-mark.png";
                    } else {
                        drinkItem.imageFile = imageBase + "_42.jpg";
                    }
                    answerItems.add(drinkItem);
                }
                // The answer list goes to the handler as the message object, with one item per
                // drink pair, in order.
                this.kitchen.handler.sendMessage(this.kitchen.handler.obtainMessage(2, answerItems));
            } else {
                this.kitchen.handler.sendEmptyMessage(1);
            }
        }
        // Reached only after one of the three messages has been sent.
        this.kitchen.answerThread = null;
    }
}
