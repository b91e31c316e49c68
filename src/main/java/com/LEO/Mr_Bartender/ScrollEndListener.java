package com.LEO.Mr_Bartender;

import android.widget.AbsListView;

/**
 * Starts one loadMore on the owner's data loader each time the list reaches its end with an item
 * count not seen before.
 */
class ScrollEndListener implements AbsListView.OnScrollListener {
	
	final TopDrinksFragment owner;
	
	int lastItemCount;
	
	ScrollEndListener(TopDrinksFragment owner) {
		this.owner = owner;
		this.lastItemCount = 0;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		
		// True once the visible rows reach the last item, e.g. first 40 + 10 visible > 50 - 1.
		boolean atEnd = (firstVisibleItem+visibleItemCount > totalItemCount-1);
		
		if(atEnd == false) {
			return;
		}
		
		//Ending has been reached
		if(owner.dataLoader != null
		&& owner.dataLoader.loadState.isLoading()             == false
		&& totalItemCount   != this.lastItemCount) {
			
			//Remember the item count so the same end only triggers one load
			this.lastItemCount = totalItemCount;
			
			//Load more items
			owner.dataLoader.loadMore();
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
}
