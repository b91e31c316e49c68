package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/*
 ***************************************************************************************************
 * This thread is spawned to get the data for the sub categories of the browse function to
 * allow the app to continue to paint while the data is loaded.
 *
 * The constructor takes the show message whose data should be loaded.
 * The category ids passed to the data service are:
 * COCKTAILS = (int)1
 * MARTINIS = (int)2
 * MARGARITAS = (int)3
 * HOT_DRINKS = (int)4
 * SHOTS = (int)5
 * CLASSICS are loaded separately.
 *
 ***************************************************************************************************
 */
class AdapterDataThread2 implements Runnable {
	/**
	 * Assigned in run() on the worker thread; null until that point.
	 */
	public Handler handler;
	Thread thread;
	final BrowseCategoryFragment fragment;
	/**
	 * Re-read from drinkCatalog before every load message.
	 */
	boolean imagesOnly;
	private LoadMessageType loadMessage;
	private final String logTag;

	/**
	 * Starts the worker thread immediately. The show message selects the first load, which runs
	 * once the data service is ready.
	 */
	AdapterDataThread2( BrowseCategoryFragment fragment, MessageType message ) {
		this.fragment = fragment;
		this.logTag = "CreateAdapterDataThread";
		handler = null;
		imagesOnly = false;

		switch (message) {
			case MSG_SHOW_CATEGORIES:
				loadMessage = LoadMessageType.MSG_LOAD_CATEGORIES;
				break;
			case MSG_SHOW_COCKTAILS:
				loadMessage = LoadMessageType.MSG_LOAD_COCKTAILS;
				break;
			case MSG_SHOW_MARTINIS:
				loadMessage = LoadMessageType.MSG_LOAD_MARTINIS;
				break;
			case MSG_SHOW_MARGARITAS:
				loadMessage = LoadMessageType.MSG_LOAD_MARGARITAS;
				break;
			case MSG_SHOW_HOT_DRINKS:
				loadMessage = LoadMessageType.MSG_LOAD_HOT_DRINKS;
				break;
			case MSG_SHOW_SHOTS:
				loadMessage = LoadMessageType.MSG_LOAD_SHOTS;
				break;
			case MSG_SHOW_CLASSICS:
				loadMessage = LoadMessageType.MSG_LOAD_CLASSICS;
				break;
			// Any other show message loads the category names.
			default:
				loadMessage = LoadMessageType.MSG_LOAD_CATEGORIES;
				break;
		}

		thread = new Thread(this, "CreateDrinkNameAdapterDataThread");
		thread.start(); //this will call run()...
	}  //end of constructor


	/**
	 * Each row is {name, image base}, so every row needs at least two elements. An empty base gets
	 * the placeholder; otherwise "_42.jpg" is appended, e.g. "mojito" becomes "mojito_42.jpg".
	 * Empty data gives an empty list.
	 */
	final ArrayList<SearchDrinkItem> buildDrinkItems(ArrayList<String[]> data) {
		ArrayList<SearchDrinkItem> drinkItems = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			SearchDrinkItem drinkItem = new SearchDrinkItem(fragment);
			drinkItem.name = (data.get(i)[0]);
			drinkItem.imageFile = (data.get(i)[1]);
			if (drinkItem.imageFile.equalsIgnoreCase("")) {
				//with no pic, load the place holder
				drinkItem.imageFile = "blue-question-mark.png";
			} else {
				drinkItem.imageFile += "_42.jpg";
			}
			drinkItems.add(drinkItem);
		}
		return drinkItems;

	}  //end of buildDrinkItems


	@Override
	public void run() {
		// Must come before the Handler is created, because a Handler needs a looper on this
		// thread.
		Looper.prepare();

		//this is attached to this thread's looper, so the main thread can communicate with this thread
		handler = new Handler(new AdapterDataHandler( this ));

		// Waits for serviceBoundSignal while the service is unbound. The fragment's monitor is held
		// during the wait. An interrupt ends the thread before the looper starts.
		synchronized (fragment) {
			if (fragment.dataService == null) {
				try {
					fragment.serviceBoundSignal.await();
				} catch (InterruptedException e) {
					Log.w(logTag, "Thread Interrupted on data service to bind, Force exit from rum.");
					return;
				}
			}
		}
		synchronized (fragment) {
			// Waits again for dataReadySignal until the data state is READY. dataService is
			// dereferenced here, so it must be set by now.
			if (fragment.dataService.state.get() != LoadState.READY) {
				try {
					fragment.dataReadySignal.await();
				} catch (InterruptedException e) {
					Log.w(logTag, "Thread Interrupted, Force exit from rum.");
					return;
				}
			}

		}

		// Read once before the first load; AdapterDataHandler reads it again for each message.
		imagesOnly = fragment.dataService.drinkCatalog.isFiltered();

		//signal to the thread that in needs to start loading...
		handler.sendMessage(handler.obtainMessage(loadMessage.getMessageId()));

		// Runs until BrowseCategoryFragment.onDetach quits the looper and joins the thread.
		Looper.loop();
	}  //end of run

}  //end of AdapterDataThread2
