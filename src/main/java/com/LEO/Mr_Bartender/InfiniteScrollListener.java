/*
 * Requests the next page of awaiting-approval drinks when the user scrolls to the bottom of the
 * list for one sort order. If that order's adapter reports the end, the listener removes the list
 * footer instead. Requests go to the fragment's data thread with the adapter's current size as the
 * start position.
 */
package com.LEO.Mr_Bartender;

import android.os.Message;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

class InfiniteScrollListener implements AbsListView.OnScrollListener
{

	final AwaitingApprovalFragment fragment;
	/**
	 * Fixed at construction; each list gets its own listener.
	 */
	SortOrder order = null;

	InfiniteScrollListener(AwaitingApprovalFragment fragment, SortOrder order)
	{
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// True when the visible range reaches the last row. Example: first 40, visible 10, total
		// 50 gives 50 > 49, true; with total 60 it gives 50 > 59, false.
		boolean lastItem = (firstVisibleItem + visibleItemCount) > (totalItemCount - 1);

		if( lastItem )
		{
			if( order == SortOrder.ASCENDING )
			{
				// Nothing is requested until that order's first page has produced an adapter.
				if( fragment.ascendingAdapter != null )
				{
					if( fragment.ascendingAdapter.isEndReached() == true )
					{
						// The footer removal is posted to the view's queue and runs after this
						// callback returns.
						view.post(new FooterRemover((ListView)view));
					}
					else
					{
						// Each scroll event at the bottom resends this start until the new items
						// arrive, and AdapterDataCallback drops the repeats.
						Integer start = fragment.ascendingAdapter.getItems().size();

						Message msg = fragment.dataThread.handler.obtainMessage(LoadMessage.MSG_LOAD_ASCENDING_VALUES.getCode(), start);
						fragment.dataThread.handler.sendMessage(msg);
					}
				}
			}
			else
			{
				if( fragment.descendingAdapter != null )
				{
					if( fragment.descendingAdapter.isEndReached() == true )
					{
						Log.d("Mr_Bartender_Awaiting_Approval", "End is Reached. Remove Footer");
						view.post(new FooterRemover((ListView)view));
					}
					else
					{
						Integer start = fragment.descendingAdapter.getItems().size();

						Message msg = fragment.dataThread.handler.obtainMessage(LoadMessage.MSG_LOAD_DESCENDING_VALUES.getCode(), start);
						fragment.dataThread.handler.sendMessage(msg);
						Log.d("Mr_Bartender_Awaiting_Approval", "Load More Data. Start: " + start);
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
