/*
 * Each loadMore() call flags loadState as loading and starts a download, unless the service is not
 * bound or its ranking reports that it is complete.
 */
package com.LEO.Mr_Bartender;

/**
 * Asks DataService for the next page of the Top Drinks ranking when the list reaches its end.
 * loadState stays loading until the new list arrives or the connection fails.
 */
class TopDrinksLoader {
	final TopDrinksFragment owner;
	final LoadingFlag loadState = new LoadingFlag();

	TopDrinksLoader(TopDrinksFragment owner) {
		this.owner = owner;
	}

	void loadMore() {
		// Read on each call, because the service can be null until it is bound.
		DataService service = owner.dataService;
		// Nothing more to ask for once the last page came back short.
		if (service == null || (service.topDrinksRanking != null && service.topDrinksRanking.isComplete())) {
			return;
		}
		// Set before the request; clearing it is left to the code that handles the result.
		loadState.onLoadingChanged(true);
		service.downloadTopDrinks();
	}
}
