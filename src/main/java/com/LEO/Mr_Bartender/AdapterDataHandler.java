/*
 * Runs load requests on the loader thread's looper. Each message id is mapped to a
 * LoadMessageType, and the matching rows are read from the fragment's data service. The result is
 * posted back to the fragment's handler under the paired show code. Drink rows become
 * SearchDrinkItem lists through AdapterDataThread2.buildDrinkItems, while category names are
 * forwarded as the raw name list. The loader thread's imagesOnly field is shared state, written
 * here before each query and passed to every drink lookup.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

class AdapterDataHandler implements Handler.Callback {
	final AdapterDataThread2 loaderThread;

	AdapterDataHandler( AdapterDataThread2 loaderThread ) {
		this.loaderThread = loaderThread;
	}

	@Override
	public boolean handleMessage(Message msg) {

		// fromId is a map lookup, so an id with no LoadMessageType, such as 7, yields null and the
		// message is only logged.
		LoadMessageType enumMessage = LoadMessageType.fromId(msg.what);
		if (enumMessage == null) {
			Log.w("CreateAdapterDataThread", "Enum translation failed. Received Unknown Message");
		} else {

			// Refreshed on every message, so later loads pass the current images-only setting to the
			// data service.
			loaderThread.imagesOnly = loaderThread.fragment.dataService.drinkCatalog.isFiltered();
			switch (enumMessage) {
				case MSG_LOAD_CATEGORIES:
					ArrayList<String> categoryNames = loaderThread.fragment.dataService.getCategoryNames();
					// The name list goes out unconverted; CategoryMessageHandler casts it back to
					// ArrayList<String> when it builds the category adapter.
					loaderThread.fragment.handler.sendMessage(loaderThread.fragment.handler.obtainMessage(MessageType.MSG_SHOW_CATEGORIES.getCode(), categoryNames));
					break;
				case MSG_LOAD_COCKTAILS:
					// Category ids 1 to 5 go to getDrinksInCategory; classics come from getDrinkClassics instead.
					ArrayList<SearchDrinkItem> cocktails = loaderThread.buildDrinkItems(loaderThread.fragment.dataService.getDrinksInCategory(1, loaderThread.imagesOnly));
					// buildDrinkItems has already rewritten each row's image name before the list
					// is posted: "x" becomes "x_42.jpg", and an empty name becomes the placeholder
					// file.
					loaderThread.fragment.handler.sendMessage(loaderThread.fragment.handler.obtainMessage(MessageType.MSG_SHOW_COCKTAILS.getCode(), cocktails));
					break;
				case MSG_LOAD_MARTINIS:
					ArrayList<SearchDrinkItem> martinis = loaderThread.buildDrinkItems(loaderThread.fragment.dataService.getDrinksInCategory(2, loaderThread.imagesOnly));
					loaderThread.fragment.handler.sendMessage(loaderThread.fragment.handler.obtainMessage(MessageType.MSG_SHOW_MARTINIS.getCode(), martinis));
					break;
				case MSG_LOAD_MARGARITAS:
					ArrayList<SearchDrinkItem> margaritas = loaderThread.buildDrinkItems(loaderThread.fragment.dataService.getDrinksInCategory(3, loaderThread.imagesOnly));
					loaderThread.fragment.handler.sendMessage(loaderThread.fragment.handler.obtainMessage(MessageType.MSG_SHOW_MARGARITAS.getCode(), margaritas));
					break;
				case MSG_LOAD_HOT_DRINKS:
					ArrayList<SearchDrinkItem> hotDrinks = loaderThread.buildDrinkItems(loaderThread.fragment.dataService.getDrinksInCategory(4, loaderThread.imagesOnly));
					loaderThread.fragment.handler.sendMessage(loaderThread.fragment.handler.obtainMessage(MessageType.MSG_SHOW_HOT_DRINKS.getCode(), hotDrinks));
					break;
				case MSG_LOAD_SHOTS:
					ArrayList<SearchDrinkItem> shots = loaderThread.buildDrinkItems(loaderThread.fragment.dataService.getDrinksInCategory(5, loaderThread.imagesOnly));
					loaderThread.fragment.handler.sendMessage(loaderThread.fragment.handler.obtainMessage(MessageType.MSG_SHOW_SHOTS.getCode(), shots));
					break;
				case MSG_LOAD_CLASSICS:
					// Classics have no numeric category and use their own query, but they still
					// receive imagesOnly.
					ArrayList<SearchDrinkItem> classics = loaderThread.buildDrinkItems(loaderThread.fragment.dataService.getDrinkClassics(loaderThread.imagesOnly));
					loaderThread.fragment.handler.sendMessage(loaderThread.fragment.handler.obtainMessage(MessageType.MSG_SHOW_CLASSICS.getCode(), classics));
					break;
				default:
					Log.w("CreateAdapterDataThread", "Received Unknown Message");
					break;
			}
		}
		// Returning true tells Handler the message is consumed, unknown ids included, so no
		// further dispatch happens.
		return true;
	}
}
