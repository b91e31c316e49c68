/*
 * Shows the drink category list or one category's drinks, loading the data on an
 * AdapterDataThread2 and filtering drink lists through a search box. categoryType decides which
 * cached adapter onCreateView shows and which load message resetCategory or the back key sends to
 * the loader. The instance is retained, so the adapters, the service binding and the category
 * survive activity re-creation. onAttach rebuilds the handler and locks, onDetach stops the
 * loader, and onActivityCreated starts a new one. Service binding and the wait locks are shared
 * with DataServiceConnection and whatever waits on them, all synchronised on this fragment.
 */
package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.LEO.ui.WaitNotifyLock;

public class BrowseCategoryFragment extends Fragment
{
	private final String logTag = "Mr_Bartender_Browse_Category";
	/**
	 * Set and cleared by DataServiceConnection; null until the service connects.
	 */
	DataService dataService;
	/**
	 * Rebuilt in onAttach around a CategoryMessageHandler, and used by handleKey to switch back to
	 * the category list.
	 */
	Handler handler = null;
	/**
	 * Created in onCreate, or in onActivityCreated after a detach; interrupted, joined and cleared
	 * in onDetach.
	 */
	AdapterDataThread2 loader = null;
	/**
	 * Both locks are rebuilt in onAttach. serviceBoundSignal is signalled when the service connects,
	 * and dataReadySignal by reloadCategories.
	 */
	WaitNotifyLock serviceBoundSignal = null;
	WaitNotifyLock dataReadySignal = null;
	/**
	 * Bound through the application context in onAttach and unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection = new DataServiceConnection(this);
	/**
	 * Guards against binding twice when the retained instance attaches to a new activity.
	 */
	private boolean serviceBound = false;

	/**
	 * The last captured list scroll state, kept so it can be saved again when no list is on
	 * screen.
	 */
	Parcelable listViewState = null;
	SearchItemClickListener itemClickListener = new SearchItemClickListener(this);
	CategoryItemClickListener categoryClickListener = new CategoryItemClickListener(this);
	/**
	 * Each adapter stays null until its data has been loaded; onCreateView leaves the list empty
	 * for a category whose adapter is still null.
	 */
	DrinkNameAdapter categoryAdapter = null;
	DrinkPictureAdapter cocktailsAdapter = null;
	DrinkPictureAdapter martinisAdapter = null;
	DrinkPictureAdapter margaritasAdapter = null;
	DrinkPictureAdapter hotDrinksAdapter = null;
	DrinkPictureAdapter shotsAdapter = null;
	DrinkPictureAdapter classicsAdapter = null;
	String title = "Drink Categories";
	/**
	 * Restored from the saved bundle in onCreate and written back in onSaveInstanceState.
	 */
	MessageType categoryType = MessageType.MSG_SHOW_CATEGORIES;
	/**
	 * Set when resetCategory runs while the fragment is not resumed, so onResume can clear the
	 * search text once a view exists.
	 */
	private boolean clearSearchOnResume = false;

	private TextWatcher searchWatcher = new SearchTextWatcher(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.mr_bartender_browse_category, container, false);

		// Put the category name in the label.
		TextView labelView = (TextView)view.findViewById(R.id.CategoryNameTextView);
		labelView.setText(title);

		EditText searchEditText = (EditText)view.findViewById(R.id.CategoryNameSearchEditText);
		ListView categoryListView = (ListView)view.findViewById(R.id.CategoryList);

		// Only the category list hides and empties the search box; each drink category shows it
		// and uses the drink click listener.
		switch( categoryType )
		{
			case MSG_SHOW_CATEGORIES:
				if( categoryAdapter != null )
				{
					categoryListView.setAdapter(categoryAdapter);
					categoryListView.setOnItemClickListener(categoryClickListener);
					searchEditText.setVisibility(View.GONE);
					searchEditText.setText("");
				}
				break;

			case MSG_SHOW_COCKTAILS:
				if( cocktailsAdapter != null )
				{
					categoryListView.setAdapter(cocktailsAdapter);
					categoryListView.setOnItemClickListener(itemClickListener);
					searchEditText.setVisibility(View.VISIBLE);

					if( savedInstanceState != null )
					{
						searchEditText.addTextChangedListener(searchWatcher);
					}
				}
				break;

			case MSG_SHOW_MARTINIS:
				if( martinisAdapter != null )
				{
					categoryListView.setAdapter(martinisAdapter);
					categoryListView.setOnItemClickListener(itemClickListener);
					searchEditText.setVisibility(View.VISIBLE);

					if( savedInstanceState != null )
					{
						searchEditText.addTextChangedListener(searchWatcher);
					}
				}
				break;

			case MSG_SHOW_MARGARITAS:
				if( margaritasAdapter != null )
				{
					categoryListView.setAdapter(margaritasAdapter);
					categoryListView.setOnItemClickListener(itemClickListener);
					searchEditText.setVisibility(View.VISIBLE);

					if( savedInstanceState != null )
					{
						searchEditText.addTextChangedListener(searchWatcher);
					}
				}
				break;

			case MSG_SHOW_HOT_DRINKS:
				if( hotDrinksAdapter != null )
				{
					categoryListView.setAdapter(hotDrinksAdapter);
					categoryListView.setOnItemClickListener(itemClickListener);
					searchEditText.setVisibility(View.VISIBLE);

					if( savedInstanceState != null )
					{
						searchEditText.addTextChangedListener(searchWatcher);
					}
				}
				break;

			case MSG_SHOW_SHOTS:
				if( shotsAdapter != null )
				{
					categoryListView.setAdapter(shotsAdapter);
					categoryListView.setOnItemClickListener(itemClickListener);
					searchEditText.setVisibility(View.VISIBLE);

					if( savedInstanceState != null )
					{
						searchEditText.addTextChangedListener(searchWatcher);
					}
				}
				break;

			case MSG_SHOW_CLASSICS:
				if( classicsAdapter != null )
				{
					categoryListView.setAdapter(classicsAdapter);
					categoryListView.setOnItemClickListener(itemClickListener);
					searchEditText.setVisibility(View.VISIBLE);

					if( savedInstanceState != null )
					{
						searchEditText.addTextChangedListener(searchWatcher);
					}
				}
				break;

			default:
				Log.w(logTag, "Unknown saved bundle category type.");
				break;
		}

		return (view);
	}

	/**
	 * Takes the fragment's monitor, the same object both locks were built with in onAttach. It
	 * must not run before onAttach, since dataReadySignal is null until then.
	 */
	public void reloadCategories()
	{
		synchronized (this)
		{
			dataReadySignal.signal();
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Bind to Service, through the application, since the retained instance outlives the
		// activity and unbinds only in onDestroy.
		if (!serviceBound)
		{
			// bindService returns whether the bind was started, and that result becomes
			// serviceBound. A failed bind leaves it false, so the next attach tries again.
			serviceBound = activity.getApplicationContext().bindService(new Intent(activity, DataService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}

		SoundPlayer.getInstance(activity).playSound(R.raw.bartender);

		// New locks and a new handler are made on every attach, so each attach gets objects of its
		// own.
		dataReadySignal = new WaitNotifyLock(this);
		serviceBoundSignal = new WaitNotifyLock(this);
		handler = new Handler(new CategoryMessageHandler(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if( savedInstanceState != null )
		{
			categoryType = MessageType.fromCode(savedInstanceState.getInt("com.LEO.Mr_Bartender.CATEGORY_TYPE"));

			listViewState = savedInstanceState.getParcelable("com.LEO.Mr_Bartender.List_View");
			if( listViewState == null )
			{
				Log.w(logTag, "List View state is null");
			}
		}

		// With the instance retained, onCreate runs once for this instance and the category
		// restored above stays in use across re-creation.
		setRetainInstance(true);
		// The loader is built for the current category type.
		loader = new AdapterDataThread2(this, categoryType);
	}

	/**
	 * This method is used to respond to key presses that need to be processed and consumed by the current Fragment.
	 *
	 * @param keyCode The key code of the key that is pressed.
	 * @param event   The input event from the key press. Useful for repeated clicks (long clicks) and other complexities.
	 * @return True iff the keypress was handled by the current Fragment, false otherwise.
	 */
	public boolean handleKey(int keyCode, KeyEvent event)
	{
		boolean eventHandled = false;

		// The back key is consumed only inside a drink category. On the category list, false is
		// returned and the caller handles it.
		if( keyCode == KeyEvent.KEYCODE_BACK && categoryType != MessageType.MSG_SHOW_CATEGORIES )
		{
			// If the category list is already cached it is shown at once through the fragment's
			// own handler; otherwise the loader is asked to fetch it first.
			if( categoryAdapter != null )
			{
				handler.sendMessage(handler.obtainMessage(MessageType.MSG_SHOW_CATEGORIES.getCode(), "Not Used, data should be created already."));
			}
			else
			{
				loader.handler.sendMessage(loader.handler.obtainMessage(LoadMessageType.MSG_LOAD_CATEGORIES.getMessageId()));
			}

			eventHandled = true;
		}

		return (eventHandled);
	}

	/**
	 * This method resets the current category and requests it again from the data source.
	 */
	public void resetCategory()
	{
		LoadMessageType messageType = null;

		// MSG_SHOW_CATEGORIES has no mapping, so on the category list nothing is reloaded, but the
		// drink adapters are still cleared below.
		switch( categoryType )
		{
			case MSG_SHOW_COCKTAILS:
				messageType = LoadMessageType.MSG_LOAD_COCKTAILS;
				break;

			case MSG_SHOW_MARTINIS:
				messageType = LoadMessageType.MSG_LOAD_MARTINIS;
				break;

			case MSG_SHOW_MARGARITAS:
				messageType = LoadMessageType.MSG_LOAD_MARGARITAS;
				break;

			case MSG_SHOW_HOT_DRINKS:
				messageType = LoadMessageType.MSG_LOAD_HOT_DRINKS;
				break;

			case MSG_SHOW_SHOTS:
				messageType = LoadMessageType.MSG_LOAD_SHOTS;
				break;

			case MSG_SHOW_CLASSICS:
				messageType = LoadMessageType.MSG_LOAD_CLASSICS;
				break;
		}

		if( messageType != null )
		{
			loader.handler.sendMessage(loader.handler.obtainMessage(messageType.getMessageId()));
		}

		// Clearing every drink adapter, not only the current one, means the next onCreateView
		// shows an empty list until fresh data arrives. categoryAdapter is kept.
		cocktailsAdapter = null;
		martinisAdapter = null;
		margaritasAdapter = null;
		hotDrinksAdapter = null;
		shotsAdapter = null;
		classicsAdapter = null;

		// getView is used only while resumed; otherwise the clearing is deferred through
		// clearSearchOnResume.
		if( isResumed() )
		{
			EditText searchEditText = (EditText)getView().findViewById(R.id.CategoryNameSearchEditText);
			searchEditText.setText("");
		}
		else
		{
			clearSearchOnResume = true;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if( serviceBound == true )
		{
			// Unbinds through the application context, the same context that made the binding in
			// onAttach.
			getActivity().getApplicationContext().unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// onDetach stopped the loader; a retained instance attached again gets a new one here.
		if( loader == null )
		{
			loader = new AdapterDataThread2(this, categoryType);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Clear the search text if a reset was requested, then attach the search watcher.
		EditText searchEditText = (EditText)getView().findViewById(R.id.CategoryNameSearchEditText);
		if( clearSearchOnResume )
		{
			clearSearchOnResume = false;
			searchEditText.setText("");
		}

		searchEditText.addTextChangedListener(searchWatcher);
	}

	/**
	 * Writes the list scroll state and the category code. When the list and its adapter exist, the
	 * state is captured fresh and kept in listViewState. When the view, the list or the adapter is
	 * missing, the last captured state is written instead, if there is one. For example, a call
	 * after the view is gone still saves the position captured at the last onStop.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		View view = getView();
		boolean saveState = false;

		if( view != null )
		{
			// Save the scroll position of the list view.
			ListView list = (ListView)(view.findViewById(R.id.CategoryList));
			if( list != null )
			{
				if( list.getAdapter() != null )
				{
					listViewState = list.onSaveInstanceState();
					outState.putParcelable("com.LEO.Mr_Bartender.List_View", listViewState);
				}
				else
				{
					saveState = true;
				}
			}
			else
			{
				saveState = true;
			}
		}
		else
		{
			saveState = true;
		}

		if( saveState && listViewState != null )
		{
			outState.putParcelable("com.LEO.Mr_Bartender.List_View", listViewState);
		}

		// onCreate reads this code back to restore categoryType.
		outState.putInt("com.LEO.Mr_Bartender.CATEGORY_TYPE", categoryType.getCode());
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Called with a throwaway bundle only to refresh listViewState while the list still
		// exists.
		onSaveInstanceState(new Bundle());
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		if( loader != null )
		{
			// Interrupting wakes the thread if it is blocked in wait or sleep, and quitting the
			// looper behind loader.handler lets its message loop return, so join can finish. Join
			// then blocks until the thread has ended.
			loader.thread.interrupt();
			loader.handler.getLooper().quit();
			try
			{
				loader.thread.join();
			}
			catch( InterruptedException e )
			{
				Log.e(logTag, "Android Activity forced to unjoin. Exception = " + e.toString());
			}
			// Cleared so onActivityCreated builds a new loader on the next attach.
			loader = null;
		}
	}
}
