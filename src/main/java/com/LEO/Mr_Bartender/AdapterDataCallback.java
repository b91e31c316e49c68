/*
 * Loads pages of up to 50 awaiting-approval drinks in two independent sort orders and reports them
 * to the fragment's handler. A request carries its start position in msg.obj. The callback fetches
 * a JSON array from owner.dataSource and turns each entry into a DisplayText. It then advances the
 * matching counter on owner and posts either the new items or an end-of-list notice. Because
 * owner's counters are read and written only here, they are the one record of how far each order
 * has been fetched.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.LEO.ui.ActionException;

/**
 * Handles load requests whose what field is a LoadMessage code and whose obj is an Integer start
 * position.
 */
class AdapterDataCallback implements Handler.Callback
{
	final AdapterDataThread owner;

	AdapterDataCallback(AdapterDataThread owner)
	{
		this.owner = owner;
	}

	/**
	 * Every path returns true, so unknown, malformed and failed requests are all treated as
	 * handled and none is passed on.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		// Process the received message.
		LoadMessage messageType = LoadMessage.fromCode(msg.what);
		if( messageType == null )
		{
			Log.i("CreateAdapterDataThread", "Enum translation failed. Received Unknown Message");
			return true;
		}

		// Each branch casts obj to Integer, so a message without a start position is dropped here.
		if( msg.obj == null )
		{
			Log.e("CreateAdapterDataThread", "CreateAdapterValuesThreadCallback  received null object in message");
			return true;
		}

		switch( messageType )
		{
			case MSG_LOAD_ASCENDING_VALUES:
			{
				// Start positions come from the ascending adapter's size, which grows only after
				// the fragment handles the update. Repeated scroll events can therefore resend the
				// same start before that happens, and this counter check drops the repeats.
				Integer startPos = (Integer)msg.obj;

				// ascendingCount is the number of ascending items already fetched, so a request below
				// it is dropped. For example, after one full page ascendingCount is 50: start 10 is
				// ignored, start 50 proceeds.
				if( startPos < owner.ascendingCount )
				{
					Log.i("CreateAdapterDataThread", "Already have data for position " + startPos + ". Ignore request.");
				}
				else
				{
					try
					{
						// Create the list of items.
						ArrayList<DisplayText> items = new ArrayList<DisplayText>();

						// Load Data.
						String jsonString = owner.dataSource.fetchAwaiting(startPos, 50, 1);

						// getString throws JSONException when an entry lacks either key, and that
						// abandons the whole page.
						JSONArray drinkArray = new JSONArray(jsonString);
						for( int currentIdx = 0; currentIdx < drinkArray.length(); currentIdx++ )
						{
							JSONObject drink = drinkArray.getJSONObject(currentIdx);

							DisplayText displayString = new DisplayText(owner.fragment);
							displayString.title = drink.getString("Drink_Name");
							displayString.subtitle = drink.getString("Drink_Courtesy");

							items.add(displayString);
						}

						// The counter is advanced only after the whole array has parsed. A fetch
						// or parse failure leaves it unchanged, so the next request with the same
						// start is retried rather than ignored.
						owner.ascendingCount = owner.ascendingCount + items.size();

						// An empty page sends no update, only the end-of-list notice below.
						if( items.size() > 0 )
						{
							Message updateMsg = owner.fragment.handler.obtainMessage(UpdateMessage.MSG_UPDATE_ASCENDING.getCode(), items);
							owner.fragment.handler.sendMessage(updateMsg);
						}

						// A short page marks the end. Starting from 50, a page of 30 items moves
						// ascendingCount to 80, posts those 30 items, then posts MSG_END_REACHED
						// with ASCENDING. A full page of 50 posts only the items.
						if( items.size() < 50 )
						{
							// End Reached. Post the message.
							Message updateMsg = owner.fragment.handler.obtainMessage(UpdateMessage.MSG_END_REACHED.getCode(), SortOrder.ASCENDING);
							owner.fragment.handler.sendMessage(updateMsg);
						}
					}
					catch( ActionException aex )
					{
						// A failed request posts nothing to the fragment, so its progress display
						// is not updated by this request.
						Log.e("CreateAdapterDataThread", "HTTP Connection Issue, unable to get data");
					}
					catch( JSONException jsonex )
					{
						Log.e("CreateAdapterDataThread", "JSON parsing error, unable to update database.");
					}
					catch( Exception ex )
					{
						Log.e("CreateAdapterDataThread", "General Exception Caught. Unable to update database.");
					}
				}
			}
			break;

			case MSG_LOAD_DESCENDING_VALUES:
			{
				// This branch mirrors the ascending one. It differs only in the last argument to
				// fetchAwaiting, the counter it advances and the order it reports.
				Integer startPos = (Integer)msg.obj;

				// Descending requests are checked against descendingCount, which only this branch
				// advances.
				if( startPos < owner.descendingCount )
				{
					Log.i("CreateAdapterDataThread", "Already have data for position " + startPos + ". Ignore request.");
				}
				else
				{
					try
					{
						// Create the list of items.
						ArrayList<DisplayText> items = new ArrayList<DisplayText>();

						// Load Data.
						String jsonString = owner.dataSource.fetchAwaiting(startPos, 50, 0);

						JSONArray drinkArray = new JSONArray(jsonString);
						for( int currentIdx = 0; currentIdx < drinkArray.length(); currentIdx++ )
						{
							JSONObject drink = drinkArray.getJSONObject(currentIdx);

							DisplayText displayString = new DisplayText(owner.fragment);
							displayString.title = drink.getString("Drink_Name");
							displayString.subtitle = drink.getString("Drink_Courtesy");

							items.add(displayString);
						}

						owner.descendingCount = owner.descendingCount + items.size();

						if( items.size() > 0 )
						{
							Message updateMsg = owner.fragment.handler.obtainMessage(UpdateMessage.MSG_UPDATE_DESCENDING.getCode(), items);
							owner.fragment.handler.sendMessage(updateMsg);
						}

						// Example: descendingCount 0, a first page of 12 items makes it 12 and
						// posts both the update and the end notice for DESCENDING.
						if( items.size() < 50 )
						{
							// End Reached. Post the message.
							Message updateMsg = owner.fragment.handler.obtainMessage(UpdateMessage.MSG_END_REACHED.getCode(), SortOrder.DESCENDING);
							owner.fragment.handler.sendMessage(updateMsg);
						}

					}
					catch( ActionException aex )
					{
						Log.e("CreateAdapterDataThread", "HTTP Connection Issue, unable to get data");
					}
					catch( JSONException jsonex )
					{
						Log.e("CreateAdapterDataThread", "JSON parsing error, unable to update database.");
					}
					catch( Exception ex )
					{
						Log.e("CreateAdapterDataThread", "General Exception Caught. Unable to update database.");
					}
				}
			}
			break;

			default:
				Log.i("CreateAdapterDataThread", "Received Unknown Message");
				break;
		}

		return true;
	}

}
