/*
 * Handles, on the fragment's handler, the results of background loading for the two sorted lists.
 * A page for an order creates that order's adapter or appends to it, then attaches the adapter and
 * hides the progress bar if the fragment is visible. If the fragment is not visible, it queues a
 * display retry carrying an attempt count. End-of-data messages flag the matching adapter.
 * Messages with a null obj, or arriving while the fragment has no activity, are only logged.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

class AwaitingApprovalCallback implements Handler.Callback {
	final AwaitingApprovalFragment fragment;

	AwaitingApprovalCallback(AwaitingApprovalFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Every branch returns true, so the message always counts as handled and the Handler's own
	 * handleMessage never runs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// This check precedes all others, so every message type needs a non-null obj; retry
		// messages always carry a boxed count and pass it.
		if (msg.obj == null) {
			Log.e("Mr_Bartender_Awaiting_Approval",
					"Fragment received null object in message");
		} else if (fragment.getActivity() == null) {
			Log.e("Mr_Bartender_Awaiting_Approval",
					"Fragment unable to process message " + msg.what
							+ " because activity for the given fragment is null");
		} else {
			// A null translation is treated as an unknown code.
			UpdateMessage updateMsg = UpdateMessage.fromCode(msg.what);
			if (updateMsg == null) {
				Log.w("Mr_Bartender_Awaiting_Approval", "Enum translation failed. Received Unknown Message");
			} else {
				switch(updateMsg){
				case MSG_UPDATE_ASCENDING:
					// The first page creates the adapter with the list; later pages go to addItems
					// on that same adapter. The raw ArrayList cast leaves the element type
					// unchecked.
					if(fragment.ascendingAdapter == null) fragment.ascendingAdapter = new AwaitingApprovalAdapter(fragment, fragment.getActivity(), R.layout.custom_awaiting_approval_list,
		   					(ArrayList)msg.obj);
					else fragment.ascendingAdapter.addItems((ArrayList)msg.obj);
					if(fragment.isVisible()){
						ListView lv = (ListView)fragment.getView().findViewById(R.id.AscendingList);		
		    			// The adapter is attached only once, so later pages reach the list through
		    			// the same adapter object.
		    			if(lv.getAdapter() == null) lv.setAdapter(fragment.ascendingAdapter);
						fragment.getView().findViewById(R.id.ProgressBar).setVisibility(View.GONE);
					}
					else{
						// When fragment.isVisible() is false, the display is retried with an attempt count
						// of 1.
						Log.w("Mr_Bartender_Awaiting_Approval", "Ascending View Not visible. Try again to display. Attempt 1.");
						fragment.handler.sendMessage(fragment.handler.obtainMessage(
				        		UpdateMessage.MSG_DISPLAY_ASCENDING.getCode(), 1));
					}
					break;
				// Same steps as the ascending case, using descendingAdapter and DescendingList.
				case MSG_UPDATE_DESCENDING:
					if(fragment.descendingAdapter == null) fragment.descendingAdapter = new AwaitingApprovalAdapter(fragment, fragment.getActivity(), R.layout.custom_awaiting_approval_list,
		   					(ArrayList)msg.obj);
					else fragment.descendingAdapter.addItems((ArrayList)msg.obj);
					if(fragment.isVisible()){
						ListView lv = (ListView)fragment.getView().findViewById(R.id.DescendingList);		
		    			if(lv.getAdapter() == null) lv.setAdapter(fragment.descendingAdapter);
						fragment.getView().findViewById(R.id.ProgressBar).setVisibility(View.GONE);
					}
					else{
						Log.w("Mr_Bartender_Awaiting_Approval", "Descending View Not visible. Try again to display. Attempt 1.");
						fragment.handler.sendMessage(fragment.handler.obtainMessage(
				        		UpdateMessage.MSG_DISPLAY_DESCENDING.getCode(), 1));
					}
					break;
				case MSG_END_REACHED:
					// obj must be a SortOrder here. An empty first page leaves that order's adapter
					// null, and then there is nothing to mark.
					if((SortOrder)msg.obj == SortOrder.ASCENDING){
						if(fragment.ascendingAdapter != null) fragment.ascendingAdapter.setEndReached(true);
					}
					else{
						if(fragment.descendingAdapter != null) fragment.descendingAdapter.setEndReached(true);
					}
					break;
				case MSG_DISPLAY_ASCENDING: // Retry displaying the list.
					// Traced from the first retry: counts 1 to 5 each try to display and, if still
					// not visible, queue the next count. Count 6 only logs, so there are at most
					// five retries. sendMessage has no delay, so the retries run as soon as the
					// queue reaches them.
					Integer tries = (Integer)msg.obj;
					if(tries > 5){
						Log.e("Mr_Bartender_Awaiting_Approval", "Failed to display Ascending data 5 times. User needs to reload screen.");
					}
					else{
						if(fragment.isVisible()){
							ListView lv = (ListView)fragment.getView().findViewById(R.id.AscendingList);		
			    			if(lv.getAdapter() == null) lv.setAdapter(fragment.ascendingAdapter);
							fragment.getView().findViewById(R.id.ProgressBar).setVisibility(View.GONE);
						}
						else{
							Log.w("Mr_Bartender_Awaiting_Approval", "Ascending View Not visible. Try again to display. Attempts:" + tries);
							tries++;
							fragment.handler.sendMessage(fragment.handler.obtainMessage(
					        		UpdateMessage.MSG_DISPLAY_ASCENDING.getCode(), tries));
						}
					}
					break;
				// Same retry scheme as the ascending case, with its own counter.
				case MSG_DISPLAY_DESCENDING: // Retry displaying the list.
					Integer t = (Integer)msg.obj;
					if(t > 5){
						Log.e("Mr_Bartender_Awaiting_Approval", "Failed to display Descending data 5 times. User needs to reload screen.");
					}
					else{
						if(fragment.isVisible()){
							ListView lv = (ListView)fragment.getView().findViewById(R.id.DescendingList);		
			    			if(lv.getAdapter() == null) lv.setAdapter(fragment.descendingAdapter);
							fragment.getView().findViewById(R.id.ProgressBar).setVisibility(View.GONE);
						}
						else{
							Log.w("Mr_Bartender_Awaiting_Approval", "Descending View Not visible. Try again to display. Attempts:" + t);
							t++;
							fragment.handler.sendMessage(fragment.handler.obtainMessage(
					        		UpdateMessage.MSG_DISPLAY_DESCENDING.getCode(), t));
						}
					}
					break;
				// Reached for codes that translate to a known message but are not handled here.
				default:
					Log.i("Mr_Bartender_Awaiting_Approval", "Received Unknown Message");
				}
			}
		}
		return true;
	}
}
