/*
 * Switches the awaiting-approval view between ascending and descending order on each click and
 * saves the choice in shared preferences. It updates the arrow icon and shows the matching list.
 * If that order has not been loaded yet, it requests the first page and shows the progress bar.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

class SortToggleListener implements View.OnClickListener
{
	final AwaitingApprovalFragment fragment;

	SortToggleListener(AwaitingApprovalFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		SharedPreferences prefs = fragment.getActivity().getSharedPreferences("Mr_Bartender_Await_Vies", Context.MODE_PRIVATE);
		// The stored value is flipped, and its default is true, so the first click ever gives
		// descending.
		boolean ascending = prefs.getBoolean("Mr_Bartender_Await_Vies", true);
		ascending = !ascending;
		// The same string serves as both the preferences file name and the key.
		prefs.edit().putBoolean("Mr_Bartender_Await_Vies", ascending).commit();

		SortOrder pendingSort;
		if( ascending )
			pendingSort = SortOrder.ASCENDING;
		else
			pendingSort = SortOrder.DESCENDING;

		if( pendingSort == SortOrder.ASCENDING )
			((ImageView)view).setImageResource(R.drawable.up_arrow_48);
		else
			((ImageView)view).setImageResource(R.drawable.down_arrow_48);

		if( pendingSort == SortOrder.ASCENDING )
		{
			// A missing adapter means this order was never loaded, so its first page is requested
			// from start 0. Once loaded, toggling only swaps visibility.
			if( fragment.ascendingAdapter == null )
			{
				Message msg = fragment.dataThread.handler.obtainMessage(LoadMessage.MSG_LOAD_ASCENDING_VALUES.getCode(), 0);
				fragment.dataThread.handler.sendMessage(msg);
				fragment.getView().findViewById(R.id.ProgressBar).setVisibility(View.VISIBLE);
			}

			fragment.getView().findViewById(R.id.DescendingList).setVisibility(View.GONE);
			fragment.getView().findViewById(R.id.AscendingList).setVisibility(View.VISIBLE);
		}
		else
		{
			if( fragment.descendingAdapter == null )
			{
				Message msg = fragment.dataThread.handler.obtainMessage(LoadMessage.MSG_LOAD_DESCENDING_VALUES.getCode(), 0);
				fragment.dataThread.handler.sendMessage(msg);
				fragment.getView().findViewById(R.id.ProgressBar).setVisibility(View.VISIBLE);
			}

			fragment.getView().findViewById(R.id.AscendingList).setVisibility(View.GONE);
			fragment.getView().findViewById(R.id.DescendingList).setVisibility(View.VISIBLE);
		}
	}
}
