/*
 * Background loader for the kitchen's expandable ingredient list. The constructor creates and
 * starts a named thread at once, so creating an instance is enough to begin the load; the fragment
 * keeps it in ingredientThread so a second one is not started. The run waits for a bound, ready
 * service, reads the categories and then each category's ingredients in the same order, and hands
 * the finished adapter to the main thread through the fragment's handler.
 */
package com.LEO.Mr_Bartender;

import android.util.Log;

import java.util.ArrayList;

/**
 * Loads the kitchen's ingredient list on its own thread, which the constructor starts: every
 * category with its check state, and each category's ingredients. The adapter built from them is
 * sent to the kitchen's handler as message 3.
 */
class CreateExpandableListAdapterDataThread implements Runnable {
	final KitchenFragment kitchenFragment;
	private final String logTag = "KitchenIngredientThread";
	Thread thread;

	CreateExpandableListAdapterDataThread(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
		// The thread is named with the log tag, so its log lines and its thread name show the same
		// label.
		this.thread = new Thread(this, logTag);
		this.thread.start();
	}

	@Override
	public void run() {
		// Waits on serviceLock until the service is bound, then on answerLock until it is READY,
		// as SearchThread does. An interrupt ends the run.
		synchronized (kitchenFragment) {
			if (kitchenFragment.service == null) {
				try {
					kitchenFragment.serviceLock.await();
				} catch (InterruptedException e) {
					Log.w(logTag, "Thread Interrupted on data service to bind, Force exit from run.");
					return;
				}
			}
		}
		synchronized (kitchenFragment) {
			if (kitchenFragment.service.state.get() != LoadState.READY) {
				try {
					kitchenFragment.answerLock.await();
				} catch (InterruptedException e) {
					Log.w(logTag, "Thread Interrupted, Force exit from run.");
					return;
				}
			}
		}
		ArrayList<CheckedDrink> categories = new ArrayList<CheckedDrink>();
		kitchenFragment.service.loadCategories(categories);
		ArrayList<ArrayList<CheckedDrink>> ingredients = new ArrayList<ArrayList<CheckedDrink>>();
		// ingredients is filled in category order, which the adapter relies on to pair each group
		// with its children by index.
		for (CheckedDrink category : categories) {
			ArrayList<CheckedDrink> categoryIngredients = new ArrayList<CheckedDrink>();
			kitchenFragment.service.loadIngredientsForCategory(categoryIngredients, category.name);
			ingredients.add(categoryIngredients);
		}
		KitchenExpandableListAdapter adapter = new KitchenExpandableListAdapter(kitchenFragment, categories, ingredients);
		kitchenFragment.handler.sendMessage(kitchenFragment.handler.obtainMessage(3, adapter));
	}
}
