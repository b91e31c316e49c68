/*
 * Runs one search by drink name on its own thread, which starts as soon as the object is built.
 * run() waits under the fragment's monitor for the data service to be bound, then for it to reach
 * READY, and leaves early if interrupted. It then queries the service, turns each row into a
 * DrinkItem with a thumbnail file name, posts the result to the fragment's resultHandler and
 * clears owner.drinkNameThread so the next search can start.
 */
package com.LEO.Mr_Bartender;

import android.util.Log;

import java.util.ArrayList;

final class DrinkNameSearchThread implements Runnable {

	final SearchTabFragment owner;

	private String query;
	/**
	 * The fragment's onDestroy interrupts and joins this thread.
	 */
	Thread thread;
	private final String threadName = "CreateDrinkNameAdapterDataThread";

	DrinkNameSearchThread(SearchTabFragment owner, String searchString) {
		this.owner = owner;
		this.query = searchString;
		this.thread = new Thread(this, this.threadName);
		// Building the object is enough to start the search; callers store it in
		// owner.drinkNameThread.
		this.thread.start();
		return;
	}

	@Override
	public void run() {
		// Make sure that DataService exists before any database operations
		synchronized (owner) {
			if (owner.dataService == null) {
				try {
					Log.i(threadName,
							"Thread waiting for data service to bind");

					owner.bindSignal.await();
				} catch (InterruptedException exception) {
					Log.i(threadName,
							"Thread Interrupted on data service to bind, Force exit from rum.");
					// Interrupted while waiting, the thread ends without posting a message and
					// without clearing owner.drinkNameThread.
					return;
				}
				Log.i(threadName,
						"Thread notified to resume after waiting for service to bind.");
			}
		}

		// Make sure that DataService is ready before any database operations
		synchronized (owner) {
			if (owner.dataService.state.get() != LoadState.READY) {
				try {
					Log.i(threadName,
							"Thread waiting for data service to be ready");

					owner.readySignal.await();
				} catch (InterruptedException exception) {
					Log.i(threadName,
							"Thread Interrupted, Force exit from rum.");
					return;
				}
				Log.i(threadName,
						"Thread notified to resume after waiting for service to be ready.");
			}
		}

		// Records the image option these results were built with, so onStart() can tell when they are
		// stale.
		owner.imagesFilteredAtLastSearch = owner.dataService.drinkCatalog.isFiltered();
		ArrayList<DrinkItem> drinkData = new ArrayList<DrinkItem>();

		// Each row holds the drink name at index 0 and the picture base name at index 1.
		ArrayList<String[]> queryResult = owner.dataService.searchDrinks(this.query);

		for (int i = 0; i < queryResult.size(); i++) {
			DrinkItem drinkItem = new DrinkItem(owner);

			String[] row = queryResult.get(i);
			drinkItem.name = row[0];
			String picName = row[1];
			// For example, a picture name of "mojito" gives "mojito_42.jpg", while an empty name
			// falls back to the question mark image.
			if (picName.equalsIgnoreCase("")) {
				drinkItem.picFileName = "blue-question-mark.png";
			} else {
				drinkItem.picFileName = picName + "_42.jpg";
			}

			drinkData.add(drinkItem);
		}

		// 0: no drinks found by name, 1: drinks found by name
		if (queryResult.size() == 0) {
			owner.resultHandler
					.sendEmptyMessage(0);
		} else {
			// The DrinkItem list travels to the main thread as the message object.
			owner.resultHandler.sendMessage(owner.resultHandler
					.obtainMessage(1,
							drinkData));
		}

		// This is cleared only after the message is sent, so key presses during the search cannot
		// start a second thread.
		owner.drinkNameThread = null;

		return;
	}
}
