/*
 * Runs one ingredient search on a background thread that starts in the constructor. Both the
 * typed-ingredient tab and the ingredient choice dialog use it. It waits for the data service in
 * the same way as the drink name search, filters drinks by the given ingredients and builds
 * DrinkItems. The tab tag decides which result codes go to resultHandler and which thread field on
 * the owner is cleared at the end. When exactly one ingredient was searched, each result also
 * carries the first ingredient column that contains it.
 */
package com.LEO.Mr_Bartender;

import android.util.Log;

import java.util.ArrayList;

final class IngredientSearchThread implements Runnable {

	final SearchTabFragment owner;

	Thread thread;
	private ArrayList<String> ingredients;
	/**
	 * Used as the log tag and to choose the result codes; only "SearchByIngredientName" counts as
	 * the typed-name tab.
	 */
	private final String tabTag;

	IngredientSearchThread(SearchTabFragment owner, String[] ingredientQuery,
			String tabTag) {
		this.owner = owner;

		// The query array is copied into a list because filterDrinks takes an ArrayList.
		this.ingredients = new ArrayList<String>();
		this.tabTag = tabTag;
		for (int iii = 0; iii < ingredientQuery.length; iii++) {
			ingredients.add(ingredientQuery[iii]);
		}

		this.thread = new Thread(this, "CreateDrinkNameAdapterDataThread");
		this.thread.start();

		return;
	}

	@Override
	public void run() {
		// Make sure that DataService exists before any database operations
		synchronized (owner) {
			if (owner.dataService == null) {
				try {
					Log.i(this.tabTag, "Thread waiting for data service to bind");

					owner.bindSignal.await();
				} catch (InterruptedException exception) {
					Log.i(this.tabTag,
							"Thread Interrupted on data service to bind, Force exit from rum.");
					// An interrupt from onDestroy ends the thread here without posting results.
					return;
				}
				Log.i(this.tabTag,
						"Thread notified to resume after waiting for service to bind.");
			}
		}

		// Make sure that DataService is ready before any database operations
		synchronized (owner) {
			if (owner.dataService.state.get() != LoadState.READY) {
				try {
					Log.i(this.tabTag, "Thread waiting for data service to be ready");

					owner.readySignal.await();
				} catch (InterruptedException exception) {
					Log.i(this.tabTag, "Thread Interrupted, Force exit from rum.");
					return;
				}
				Log.i(this.tabTag,
						"Thread notified to resume after waiting for service to be ready.");
			}
		}

		// Records the image option these results were built with, so onStart() can tell when they are
		// stale.
		owner.imagesFilteredAtLastSearch = owner.dataService.drinkCatalog.isFiltered();
		ArrayList<DrinkItem> drinkData = new ArrayList<DrinkItem>();

		// Rows have the name at index 0, the picture base name at index 1 and ingredient columns
		// from index 2 on.
		ArrayList<String[]> queryResult = owner.dataService.filterDrinks(ingredients);

		for (int iii = 0; iii < queryResult.size(); iii++) {
			DrinkItem drinkItem = new DrinkItem(this.owner);

			String[] row = queryResult.get(iii);
			drinkItem.name = row[0];
			String picName = row[1];
			if (picName.equalsIgnoreCase("")) {
				drinkItem.picFileName = "blue-question-mark.png";
			} else {
				drinkItem.picFileName = picName + "_42.jpg";
			}
			// For example, searching only "Rum" matches a column holding "white rum" without
			// regard to case. With several terms no ingredient text is set.
			if (ingredients.size() == 1) {
				String searchTerm = ingredients.get(0);
				// Columns 2 through 7 are checked in order and the first match wins.
				for (int index = 2; index < 8; index++) {
					if (row[index].toLowerCase().contains(
							searchTerm.toLowerCase())) {
						drinkItem.ingredients = row[index];
						break;
					}
				}
			}

			drinkData.add(drinkItem);
		}
		
		boolean byIngredientName = true;
		// Any other tag, such as "SearchByIngredientChoice", sends choice codes and clears
		// ingredientChoiceThread.
		if (!tabTag.equalsIgnoreCase("SearchByIngredientName")) {
			byIngredientName = false;
		}

		// 2/3: none/found by ingredient name, 4/5: none/found by ingredient choice
		if (queryResult.size() == 0) {
			if (byIngredientName) {
				owner.resultHandler
						.sendEmptyMessage(2);
			} else {
				owner.resultHandler
						.sendEmptyMessage(4);
			}
		} else if (byIngredientName) {
			owner.resultHandler.sendMessage(owner.resultHandler
					.obtainMessage(3,
							drinkData));
		} else {
			owner.resultHandler.sendMessage(owner.resultHandler
					.obtainMessage(5,
							drinkData));
		}
		// Only the field for this thread's own tab is cleared, so a search on the other tab keeps
		// its guard.
		if (byIngredientName) {
			owner.ingredientNameThread = null;
		} else {
			owner.ingredientChoiceThread = null;
		}

		return;
	}
}
