/*
 * Shows awaiting-approval drinks as rows holding a drink name and a "Submitted By" line, and
 * records whether the server has no more rows. The loader grows the list through addItems, and
 * InfiniteScrollListener reads its size to choose the next start position and reads isEndReached
 * to stop asking.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AwaitingApprovalAdapter extends ArrayAdapter
{
	final AwaitingApprovalFragment fragment;
	/**
	 * The same list object given to the superclass constructor, so addItems and getItems work on
	 * the rows the adapter shows.
	 */
	private ArrayList items;
	/**
	 * Once true, InfiniteScrollListener removes the footer instead of requesting another page.
	 */
	private boolean endReached = false;

	public ArrayList getItems()
	{
		return items;
	}

	public void addItems(ArrayList newItems)
	{
		items.addAll(newItems);
		this.notifyDataSetChanged();
	}

	public void setEndReached(boolean endReached)
	{
		this.endReached = endReached;
	}

	public boolean isEndReached()
	{
		return endReached;
	}

	public AwaitingApprovalAdapter(AwaitingApprovalFragment fragment, Context context, int textViewResourceId, ArrayList items)
	{
		super(context, textViewResourceId, items);
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		if( v == null )
		{
			LayoutInflater vi = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.custom_awaiting_approval_list, null);
		}

		// Every element must be a DisplayText; any other type fails this cast.
		DisplayText displayLine = (DisplayText)items.get(position);
		if( displayLine != null )
		{
			TextView txtView = (TextView)v.findViewById(R.id.DrinkNameTextView);
			txtView.setText(displayLine.title);
			txtView.setSelected(true);

			txtView = (TextView)v.findViewById(R.id.SubmittedByTextView);
			txtView.setText("Submitted By: " + displayLine.subtitle);
			txtView.setSelected(true);
		}

		return v;
	}
}
