/*
 * On each scroll that shows the bottom of the list, asks the loader thread for the next page,
 * starting at the adapter's current size. Once the end has been flagged, it posts removal of the
 * footer instead.
 */
package com.LEO.Mr_Bartender;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

class FooterScrollListener implements AbsListView.OnScrollListener {
	
	final WhatsNewFragment fragment;
	
	FooterScrollListener(WhatsNewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		
		// True when the last visible position reaches the final item; e.g. first=10, visible=5,
		// total=15 gives 15 > 14, so true.
		boolean atEnd = (firstVisibleItem+visibleItemCount > totalItemCount-1);
		
		if(!atEnd || this.fragment.adapter == null) {
			return;
		}
		
		boolean loadDrinks = !this.fragment.adapter.isEndReached();
		
		
		if(loadDrinks) {
			
			Integer adapterSize = this.fragment.adapter.getItems().size();
			
			// The loader thread skips a start value smaller than the size it has already loaded.
			this.fragment.loaderThread.handler.sendMessage(this.fragment.loaderThread.handler.obtainMessage(AdapterDataMessage.MSG_LOAD_VALUES.getCode(), adapterSize));
		
		} else {
			
			Log.d("Mr_Bartender_Whats_New", "End is Reached. Remove Footer");

			//The end of the adapter has been reached as to say we have lodaded every item. Remove the footer view.
			view.post(new FooterRemover((ListView)view));

		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
}
