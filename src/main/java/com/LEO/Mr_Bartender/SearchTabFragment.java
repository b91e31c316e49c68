/*
 * Drives the three-tab drink search screen: search by drink name, by typed ingredients and by
 * ingredients chosen in a dialog. Listeners on each tab start background search threads. Each
 * thread waits on bindSignal and readySignal, under this fragment's monitor, for the data service
 * to be bound and ready. Results come back through resultHandler. The fragment binds the service
 * in onAttach and unbinds it in onDetach, and it joins any running threads in onDestroy. Queries,
 * the chosen tab, list adapters and scroll states are kept in fields, so a recreated view or a
 * saved state can rerun searches and restore the lists.
 */
package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.LEO.ui.WaitNotifyLock;

public class SearchTabFragment extends Fragment implements TabHost.OnTabChangeListener {

	private final String logTag = "Mr_Bartender_Search";

	/**
	 * Search threads post codes 0 to 5 here, with the DrinkItem list as the message object when
	 * results were found.
	 */
	Handler resultHandler = null;

	/**
	 * Both are built on this fragment, and both waiting and signalling happen while holding its
	 * monitor.
	 */
	WaitNotifyLock bindSignal = null; // For data service binding
	WaitNotifyLock readySignal = null; // For data service ready

	private ServiceConnection serviceConnection = new DataServiceConnection3(
			this); // binds to the DataService
	/**
	 * True only while a successful bindService call has not yet been undone in onDetach.
	 */
	private boolean bound = false;
	DataService dataService;
	/**
	 * Written by the search threads and compared in onStart to spot results built under another
	 * image option.
	 */
	boolean imagesFilteredAtLastSearch = false; // image option state at the last search

	private TabHost tabHost = null;
	/**
	 * Tab index: 0 for name, 1 for ingredient and 2 for choose, in the order the tabs are added.
	 */
	private int selectedTab = 0; // Current Tab

	AlertDialog ingredientDialog;

	/**
	 * The last query for each tab; a non-null value is saved and run again when the fragment is
	 * created from saved state.
	 */
	String drinkNameQuery = null;
	String[] ingredientNameQuery = null;
	String[] ingredientChoices = null;

	/**
	 * Saved scroll states of the three result lists, reapplied when an adapter is restored.
	 */
	Parcelable drinkNameListState = null;
	Parcelable ingredientNameListState = null;
	Parcelable ingredientChoiceListState = null;

	/**
	 * Adapters kept by onPause so that a recreated view can show the same results.
	 */
	SearchDrinksAdapter drinkNameAdapter = null;
	SearchDrinksAdapter ingredientNameAdapter = null;
	SearchDrinksAdapter ingredientChoiceAdapter = null;

	/**
	 * Non-null while a search of that kind is running. Listeners start a new thread only when this
	 * is null, and the thread clears it when it finishes.
	 */
	DrinkNameSearchThread drinkNameThread = null;
	/**
	 * These strings serve both as tab ids and as the tags that tell IngredientSearchThread which
	 * tab it serves.
	 */
	private final String ingredientNameTabTag = "SearchByIngredientName";
	IngredientSearchThread ingredientNameThread = null;
	private final String ingredientChoiceTabTag = "SearchByIngredientChoice";
	IngredientSearchThread ingredientChoiceThread = null;

	/**
	 * Binds only when not already bound, so repeated calls do not stack bindings. The bound flag
	 * is cleared again only when onDetach() unbinds.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		bound = bound
				|| activity.bindService(new Intent(activity,
						DataService.class), serviceConnection,
						Context.BIND_AUTO_CREATE);

		// Play bartender sound upon entry
		SoundPlayer.getInstance(activity).playSound(R.raw.bartender);

		// onCreate runs after onAttach, so threads started there already find both signals in
		// place.
		readySignal = new WaitNotifyLock(this); // used by the data service ready
												// data waiters
		bindSignal = new WaitNotifyLock(this); // used by the data service
												// binding data waiters

		resultHandler = new Handler(new SearchMessageHandler(this));

		return;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a fresh instance gets here with saved state. Each saved query starts its search
		// again at once, and the thread waits for the service if needed.
		if (savedInstanceState != null) {

			drinkNameQuery = savedInstanceState
					.getString("com.LEO.Mr_Bartender.SEARCH_DRINK_NAME");
			if (drinkNameQuery != null) {
				Log.i(logTag, "Spawn child thread to do drink name search on "
						+ drinkNameQuery);
				drinkNameThread = new DrinkNameSearchThread(this,
						drinkNameQuery);
			}

			ingredientNameQuery = savedInstanceState
					.getStringArray("com.LEO.Mr_Bartender.SEARCH_INGREDIENT_NAME");
			if (ingredientNameQuery != null) {

				// The log text starts each term with a space, so ["rum", " lime"] shows as " rum
				// lime".
				String message = "";
				for (int i = 0; i < ingredientNameQuery.length; i++) {
					message = message + " " + ingredientNameQuery[i];
				}
				Log.i(logTag,
						"Spawn child thread to do search by ingredient name on "
								+ message);

				ingredientNameThread = new IngredientSearchThread(this,
						ingredientNameQuery, ingredientNameTabTag);
			}

			ingredientChoices = savedInstanceState
					.getStringArray("com.LEO.Mr_Bartender.SEARCH_INGREDIENT_CHOICE");
			if (ingredientChoices != null) {
				String message = "";
				for (int i = 0; i < ingredientChoices.length; i++) {
					message = message + " " + ingredientChoices[i];
				}
				Log.i(logTag,
						"Spawn child thread to do search by ingredient choice on "
								+ message);

				ingredientChoiceThread = new IngredientSearchThread(this,
						ingredientChoices, ingredientChoiceTabTag);
			}

			// A missing key reads as 0, which selects the name tab.
			selectedTab = savedInstanceState
					.getInt("com.LEO.Mr_Bartender.TAB_NUMBER");

			drinkNameListState = savedInstanceState
					.getParcelable("com.LEO.Mr_Bartender.SEARCH_DRINK_NAME_LISTVIEW");

			ingredientNameListState = savedInstanceState
					.getParcelable("com.LEO.Mr_Bartender.SEARCH_INGREDIENT_NAME_LISTVIEW");

			ingredientChoiceListState = savedInstanceState
					.getParcelable("com.LEO.Mr_Bartender.SEARCH_INGREDIENT_CHOICE_LISTVIEW");
		}

		// A retained instance keeps its fields, threads and adapters across configuration changes,
		// and onCreate is not run again for it.
		setRetainInstance(true);

		return;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mr_bartender_search_tab,
				container, false);

		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		// setup() is needed before tabs can be added to a TabHost that is found in a layout.
		tabHost.setup();

		TabHost.TabSpec spec = tabHost.newTabSpec("SearchByName").setIndicator("NAME")
				.setContent(R.id.SearchByDrinkNameLinearLayout);
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec(ingredientNameTabTag)
				.setIndicator("INGREDIENT")
				.setContent(R.id.SearchByIngNameLinearLayout);
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec(ingredientChoiceTabTag)
				.setIndicator("CHOOSE")
				.setContent(R.id.SearchByIngChoiceLinearLayout);
		tabHost.addTab(spec);

		// The setup methods attach the listeners and build the ingredient dialog that onTabChanged
		// may open.
		setupDrinkNameTab(view);
		setupIngredientNameTab(view);
		setupIngredientChoiceTab(view);

		// The current tab is set before the listener is registered, so restoring the tab does not
		// call onTabChanged or auto-open the dialog.
		tabHost.setCurrentTab(selectedTab);

		tabHost.setOnTabChangedListener(this);

		return view;
	}

	private void setupDrinkNameTab(View content) {

		EditText drinkChoiceByNameEditText = (EditText) content
				.findViewById(R.id.DrinkChoiceByNameEditText);
		drinkChoiceByNameEditText.setOnKeyListener(new DrinkNameKeyListener(
				this));
		// Makes the soft keyboard offer a search action for this field.
		drinkChoiceByNameEditText
				.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		drinkChoiceByNameEditText
				.setOnFocusChangeListener(new DrinkNameFocusListener(this));
		drinkChoiceByNameEditText
				.setOnClickListener(new DrinkNameClickListener(this));

		ListView drinkNameList = (ListView) content
				.findViewById(R.id.DrinkByNameList);
		drinkNameList
				.setOnItemClickListener(new SearchDrinkClickListener(this));

		// An adapter kept by onPause() is put back so the results survive the view being recreated. The
		// scroll position is restored only when there is an adapter to restore it on.
		if (drinkNameAdapter != null) {
			drinkNameList.setAdapter(drinkNameAdapter);
			if (drinkNameListState != null) {
				drinkNameList.onRestoreInstanceState(drinkNameListState);
			}
		}
	}

	private void setupIngredientNameTab(View content) {

		EditText drinkChoiceByIngredientName = (EditText) content
				.findViewById(R.id.DrinkChoiceByIngredientEditText);
		drinkChoiceByIngredientName
				.setOnKeyListener(new IngredientNameKeyListener(this));
		drinkChoiceByIngredientName
				.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		drinkChoiceByIngredientName
				.setOnFocusChangeListener(new IngredientNameFocusListener(this));
		drinkChoiceByIngredientName
				.setOnClickListener(new IngredientNameClickListener(this));

		ListView ingredientNameList = (ListView) content
				.findViewById(R.id.DrinkByIngNameList);
		ingredientNameList
				.setOnItemClickListener(new SearchDrinkClickListener(this));

		if (ingredientNameAdapter != null) {
			ingredientNameList.setAdapter(ingredientNameAdapter);
			// Results are present, so the help text is hidden just as it is after a typed search.
			View view = content
					.findViewById(R.id.DrinkChoiceHelpTextView);
			view.setVisibility(View.GONE);
			if (ingredientNameListState != null) {
				ingredientNameList
						.onRestoreInstanceState(ingredientNameListState);
			}
		}
	}

	private void setupIngredientChoiceTab(View content) {
		Button choicesButton = (Button) content
				.findViewById(R.id.IngredientChoicesButton);
		choicesButton
				.setOnClickListener(new ChoicesButtonClickListener(this));

		// The dialog is rebuilt for every new view, so its checked items start cleared each time.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select Ingredients");
		builder.setMultiChoiceItems(getResources().getStringArray(
				R.array.IngredientList), null, new IgnoreMultiChoiceListener(
				this));
		builder.setIcon(R.drawable.drink_glass_search_blue);
		builder.setNegativeButton("Cancel", new DismissDialogListener2(this));
		builder.setPositiveButton("Search", new SearchChoiceClickListener(this));
		// ChoicesButtonClickListener shows this dialog, and onTabChanged opens it through the
		// choices button.
		ingredientDialog = builder.create();

		ListView ingredientChoiceList = (ListView) content
				.findViewById(R.id.DrinkByIngChoiceList);
		ingredientChoiceList
				.setOnItemClickListener(new SearchDrinkClickListener(this));

		if (ingredientChoiceAdapter != null) {
			ingredientChoiceList.setAdapter(ingredientChoiceAdapter);
			if (ingredientChoiceListState != null) {
				ingredientChoiceList
						.onRestoreInstanceState(ingredientChoiceListState);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Without a bound, ready service there is nothing to compare, and the lists are kept.
		if ((dataService != null)
				&& (this.dataService.state.get() == LoadState.READY)) {
			// For example, results built while filtering was off are dropped once filtering is on,
			// leaving every list without an adapter.
			if (imagesFilteredAtLastSearch != this.dataService.drinkCatalog.isFiltered()) {
				resetListAdapters();
			}
		}
		return;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Keep the adapters so that the lists can be restored when the view is recreated.
		drinkNameAdapter = (SearchDrinksAdapter)((ListView) getView().findViewById(R.id.DrinkByNameList)).getAdapter();
		ingredientNameAdapter = (SearchDrinksAdapter)((ListView) getView().findViewById(R.id.DrinkByIngNameList)).getAdapter();
		ingredientChoiceAdapter = (SearchDrinksAdapter)((ListView) getView().findViewById(R.id.DrinkByIngChoiceList)).getAdapter();
		// Stores the current list positions in the state fields.
		onSaveInstanceState(new Bundle());

	}

	// Drops the list adapters so that the search results get rebuilt.
	public void resetListAdapters() {
		View root = this.getView();
		// With no view, neither the lists nor the kept adapter fields are touched.
		if (root != null) {
			((ListView) root.findViewById(R.id.DrinkByNameList))
			.setAdapter(null);
			this.drinkNameAdapter = null;
			
			((ListView) root.findViewById(R.id.DrinkByIngNameList))
			.setAdapter(null);
			this.ingredientNameAdapter = null;
			
			((ListView) root.findViewById(R.id.DrinkByIngChoiceList))
			.setAdapter(null);
			this.ingredientChoiceAdapter = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Null queries are left out, so onCreate finds no key and starts no thread for that tab.
		if (drinkNameQuery != null) {
			outState.putString(
					"com.LEO.Mr_Bartender.SEARCH_DRINK_NAME",
					drinkNameQuery);
		}
		if (ingredientNameQuery != null) {
			outState.putStringArray(
					"com.LEO.Mr_Bartender.SEARCH_INGREDIENT_NAME",
					ingredientNameQuery);
		}
		if (ingredientChoices != null) {
			outState.putStringArray(
					"com.LEO.Mr_Bartender.SEARCH_INGREDIENT_CHOICE",
					ingredientChoices);
		}

		outState.putInt("com.LEO.Mr_Bartender.TAB_NUMBER", selectedTab);

		// A live list with an adapter gives a fresh scroll state. Otherwise the state kept from an
		// earlier call, such as the one made in onPause, is written out again.
		ListView listView = (getView() != null) ? (ListView) getView()
				.findViewById(R.id.DrinkByNameList) : null;
		if ((listView != null) && (listView.getAdapter() != null)) {
			drinkNameListState = listView.onSaveInstanceState();
			outState.putParcelable(
					"com.LEO.Mr_Bartender.SEARCH_DRINK_NAME_LISTVIEW",
					drinkNameListState);
		}
		else if (drinkNameListState != null) {
			outState.putParcelable(
					"com.LEO.Mr_Bartender.SEARCH_DRINK_NAME_LISTVIEW",
					drinkNameListState);
		}
		listView = (getView() != null) ? (ListView) getView()
				.findViewById(R.id.DrinkByIngNameList) : null;
		if ((listView != null) && (listView.getAdapter() != null)) {
			ingredientNameListState = listView.onSaveInstanceState();
			outState.putParcelable(
					"com.LEO.Mr_Bartender.SEARCH_INGREDIENT_NAME_LISTVIEW",
					ingredientNameListState);
		}
		else if (ingredientNameListState != null) {
			outState.putParcelable(
					"com.LEO.Mr_Bartender.SEARCH_INGREDIENT_NAME_LISTVIEW",
					ingredientNameListState);
		}
		listView = (getView() != null) ? (ListView) getView()
				.findViewById(R.id.DrinkByIngChoiceList) : null;
		if ((listView != null) && (listView.getAdapter() != null)) {
			ingredientChoiceListState = listView.onSaveInstanceState();
			outState.putParcelable(
					"com.LEO.Mr_Bartender.SEARCH_INGREDIENT_CHOICE_LISTVIEW",
					ingredientChoiceListState);
		}
		else if (ingredientChoiceListState != null) {
			outState.putParcelable(
					"com.LEO.Mr_Bartender.SEARCH_INGREDIENT_CHOICE_LISTVIEW",
					ingredientChoiceListState);
		}
		return;
	}

	@Override
	public void onResume() {
		super.onResume();
		return;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Interrupt any threads that are running or waiting on ready or binding
		// signals.
		if (this.drinkNameThread != null) {
			// The interrupt breaks a thread out of its wait on either signal, and join then blocks
			// until the thread has ended.
			this.drinkNameThread.thread.interrupt();
			try {
				this.drinkNameThread.thread.join();
			} catch (InterruptedException exception) {
				Log.e(logTag,
						"Android Activity forced to unjoin. Exception = "
								+ exception.toString());
			}
			// Cleared here too, because an interrupted thread returns without clearing its own
			// field.
			this.drinkNameThread = null;
		}

		// Interrupt any threads that are running or waiting on ready or binding
		// signals.
		if (this.ingredientNameThread != null) {
			this.ingredientNameThread.thread.interrupt();
			try {
				this.ingredientNameThread.thread.join();
			} catch (InterruptedException exception) {
				Log.e(logTag,
						"Android Activity forced to unjoin. Exception = "
								+ exception.toString());
			}
			this.ingredientNameThread = null;
		}

		// Interrupt any threads that are running or waiting on ready or binding
		// signals.
		if (this.ingredientChoiceThread != null) {
			this.ingredientChoiceThread.thread.interrupt();
			try {
				this.ingredientChoiceThread.thread.join();
			} catch (InterruptedException exception) {
				Log.e(logTag,
						"Android Activity forced to unjoin. Exception = "
								+ exception.toString());
			}
			this.ingredientChoiceThread = null;
		}
		return;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unbinding happens only after a successful bind, and the flag reset lets a later attach
		// bind again.
		if (bound) {
			getActivity().unbindService(serviceConnection);
			bound = false;
		}
		return;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Wakes the search threads waiting in their second wait stage for the data service to become
	 * ready.
	 */
	public void onDataServiceReady() {
		Log.d(logTag, "DataService is ready.");

		// The signal is sent under this fragment's monitor, the same one the threads hold while
		// they wait.
		synchronized (this) {
			readySignal.signal();
		}
		return;
	}

	// Method that are required to implement OnTabChangeListener
	@Override
	public void onTabChanged(String tabId) {
		Log.d(logTag, "onTabChanged():tabId = " + tabId + ", tab# = "
				+ tabHost.getCurrentTab());

		// The keyboard is hidden on every tab switch so it does not carry over from one tab's
		// field to the next.
		if (getView() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getView().getApplicationWindowToken(),
					0);

			// Entering the choose tab with no results yet opens the ingredient dialog by clicking
			// the choices button.
			if (tabId.contentEquals(ingredientChoiceTabTag)
					&& (ingredientChoiceAdapter == null)) {
				getView().findViewById(R.id.IngredientChoicesButton).performClick();
			}
		}
		// Stored so that onSaveInstanceState and the next onCreateView can bring back the same
		// tab.
		selectedTab = tabHost.getCurrentTab();

		return;
	}

}
// end of class SearchTabFragment
