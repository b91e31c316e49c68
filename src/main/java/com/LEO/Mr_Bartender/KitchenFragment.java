/*
 * Drives the kitchen screen, which switches between three panels in one layout: the ingredient
 * search list, the drink answer list and an in-app browser. onAttach binds DataService and reads
 * the title and check colours from the arguments. KitchenServiceConnection then fills service and
 * signals serviceLock. onStart shows a wait dialog while service is missing or not READY, or while
 * ingredientThread is set. Buttons and lists are wired to small listener classes that hold this
 * fragment. The visible panel, browser history, dialogs and list states are saved to the bundle
 * and reapplied in onCreate and onCreateView. onDestroy interrupts and joins pending worker
 * threads.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import com.LEO.ui.WaitNotifyLock;

public class KitchenFragment extends Fragment {
	
	/**
	 * True only between a successful bindService and the unbind in onDetach(). It keeps a re-attach from
	 * binding twice and onDetach() from unbinding a connection that was never bound.
	 */
	private boolean 															bound											= false;
	private final String													logTag										= "Mr_Bartender_Kitchen";
	/**
	 * All three values are read from the arguments in onAttach. titleColor is passed to
	 * setImageResource, so it holds a drawable resource id, and both title images show it.
	 */
	private int																		titleColor;
	int 																					fullCheckColor;
	int 																					halfCheckColor;
	/**
	 * Set by KitchenServiceConnection on connect and cleared on disconnect; onStart() treats null
	 * as still loading.
	 */
	DataService																	service;
	/**
	 * Dialogs are cached and reused across shows. The wait, too-many-results and none-found
	 * dialogs are looked up again from the saved bundle in onCreate, so these fields point at the
	 * instances the manager recreated.
	 */
	WaitDialogFragment														waitDialog								= null;
	ClearKitchenDialogFragment										clearDialog								= null;
	SearchDialogFragment													searchDialog							= null;
	TooManyResultsDialogFragment									tooManyResultsDialog			= null;
	NoneFoundDialogFragment												noneFoundDialog						= null;
	/**
	 * The image option as it stood when the search panel was last reset. A later mismatch makes
	 * onStart() reset the panel again.
	 */
	boolean																				imagesFilteredAtLastSearch						= false;
	WebView																				webView										= null;
	/**
	 * Rebuilt on each attach around a KitchenMessageCallback for this fragment, on the looper of
	 * the thread running onAttach.
	 */
	Handler																				handler										= null;
	/**
	 * Adapters outlive the view: onCreateView reattaches them to the freshly inflated lists.
	 * AnswerItemClickListener ignores taps while answerAdapter is null.
	 */
	DrinkLetterAdapter 														answerAdapter							= null;	
	KitchenExpandableListAdapter									ingredientAdapter					= null;
	/**
	 * Changed only by onSaveInstanceState(Bundle) and by restoring state, so between saves it can lag behind the
	 * panel actually on screen.
	 */
	private SearchPage														screenState								= SearchPage.INGREDIENT_LIST;
	/**
	 * The ingredient whose page the browser shows. It is saved and restored so onCreateView can
	 * reload that page when the browser panel is restored.
	 */
	String																				webViewIngredient					= null;
	/**
	 * Both locks are rebuilt in onAttach. KitchenServiceConnection signals serviceLock and
	 * reloadAnswers signals answerLock, each while holding this fragment's monitor.
	 */
	WaitNotifyLock																serviceLock								= null;
	WaitNotifyLock																answerLock								= null;
	/**
	 * A non-null thread means work is still pending. onStart() keeps the wait dialog up while
	 * ingredientThread is set, and onDestroy() nulls both threads.
	 */
	CreateExpandableListAdapterDataThread					ingredientThread					= null;
	SearchThread																	answerThread							= null;
	/**
	 * The last captured state of each list, kept so a save can still write it when the list view
	 * is gone or has no adapter.
	 */
	Parcelable																		answerListState						= null;
	Parcelable																		ingredientListState				= null;
	
	
	/**
	 * Math.random() lies in [0, 1), so multiplying by 3 and truncating gives 0 to 2, and the
	 * switch sees 1 to 3 with equal odds. For example, 0.7 gives 2.1, then 2, then case 3.
	 */
	final void playGlassClink() {
		switch (((int) (Math.random() * 3d)) + 1) {
		case 1:
			SoundPlayer.getInstance(getActivity()).playSound(R.raw.glass_clink_1);
			break;
		case 2:
			SoundPlayer.getInstance(getActivity()).playSound(R.raw.glass_clink_2);
			break;
		case 3:
			SoundPlayer.getInstance(getActivity()).playSound(R.raw.glass_clink_3);
		}
	}
	
	/**
	 * One connection object serves the fragment's whole life, so onDetach unbinds the same
	 * instance that was bound.
	 */
	private ServiceConnection											serviceConnection					= new KitchenServiceConnection(this);

	/**
	 * Listeners are built once per fragment instance and reattached to new views in every
	 * onCreateView, so state such as the help debounce time survives view recreation.
	 */
	View.OnTouchListener													alphaTouchListener				= new AlphaTouchListener(this);;
	private View.OnClickListener									searchClickListener				= new SearchClickListener(this);
	private View.OnClickListener									helpClickListener					= new HelpClickListener(this);
	private View.OnClickListener									clearClickListener				= new ClearClickListener(this);
	View.OnClickListener													endBrowserClickListener		= new EndBrowserClickListener(this);
	private View.OnClickListener									forwardClickListener			= new ForwardClickListener(this);
	private View.OnClickListener									backClickListener					= new BackClickListener(this);
	View.OnClickListener													endAnswerBackClickListener= new ShowSearchClickListener(this);
	private AdapterView.OnItemClickListener				answerItemClickListener		= new AnswerItemClickListener(this);
	ExpandableListView.OnChildClickListener				ingredientChildClickListener= new IngredientChildClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mr_bartender_kitchen, container, false);
		
		ImageView titleImageView = (ImageView) view.findViewById(R.id.KitchenTitleImageView);
		ImageView answerTitleImageView = (ImageView) view.findViewById(R.id.KitchenAnswerTitleImageView);
		// titleColor is already set here because onAttach runs before onCreateView.
		titleImageView.setImageResource(titleColor);
		answerTitleImageView.setImageResource(titleColor);
		
		Button searchButton = (Button) view.findViewById(R.id.SearchButton);
		searchButton.setOnClickListener(searchClickListener);
		
		ImageView helpButtonImageView = (ImageView) view.findViewById(R.id.HelpButtonImageView);
		helpButtonImageView.setOnClickListener(helpClickListener);
		helpButtonImageView.setOnTouchListener(alphaTouchListener);
		
		ImageView clearImageView = (ImageView) view.findViewById(R.id.ClearSearchImageView);
		clearImageView.setOnClickListener(clearClickListener);
		clearImageView.setOnTouchListener(alphaTouchListener);
		
		Button endBrowserButton = (Button) view.findViewById(R.id.EndBrowserButton);
		endBrowserButton.setOnClickListener(endBrowserClickListener);
		
		ImageView forwardImageView = (ImageView) view.findViewById(R.id.ForwardButtonImageView);
		forwardImageView.setOnClickListener(forwardClickListener);
		forwardImageView.setOnTouchListener(alphaTouchListener);
		
		ImageView backImageView = (ImageView) view.findViewById(R.id.BackButtonImageView);
		backImageView.setOnClickListener(backClickListener);
		backImageView.setOnTouchListener(alphaTouchListener);
		
		Button endAnswerBackButton = (Button) view.findViewById(R.id.EndKitchenAnswerBackButton);
		endAnswerBackButton.setOnClickListener(endAnswerBackClickListener);
		
		ListView answerList = (ListView) view.findViewById(R.id.KitchenAnswerListView);
		answerList.setOnItemClickListener(answerItemClickListener);
		
		ExpandableListView ingredientList = (ExpandableListView) view.findViewById(R.id.KitchenExpandableListView);
		ingredientList.setOnChildClickListener(ingredientChildClickListener);
				
		// The adapter is set before the saved state is restored, so the restored scroll position
		// and expanded groups have rows to apply to.
		if (ingredientAdapter != null) {
			ingredientList.setAdapter(ingredientAdapter);
			if (ingredientListState != null) { 
				ingredientList.onRestoreInstanceState(ingredientListState);
			}
		}
		
		if (answerAdapter != null) {
			answerList.setAdapter(answerAdapter);
			if (answerListState != null) { 
				answerList.onRestoreInstanceState(answerListState);
			}
		}
		
		// screenState chooses the panel to show; INGREDIENT_LIST leaves every panel as inflated.
		if (screenState == SearchPage.ANSWER_LIST) {
			view.findViewById(R.id.KitchenSearchRelativeLayout).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.KitchenAnswerRelativeLayout).setVisibility(View.VISIBLE);
		}
		else if (screenState == SearchPage.WEBVIEW) {
			view.findViewById(R.id.KitchenSearchRelativeLayout).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.WebBrowserRelativeLayout).setVisibility(View.VISIBLE);
			
			// Posted so it runs after the view is attached; the last argument is true only when
			// the fragment is rebuilt from a saved bundle.
			if (savedInstanceState == null) {
				view.post(new ShowIngredientWebPageRunnable(this, webViewIngredient, false));
			}
			else {
				view.post(new ShowIngredientWebPageRunnable(this, webViewIngredient, true));
			}
		}
		
		// Hides the default expand arrow and draws the White colour resource between child rows.
		ingredientList.setGroupIndicator(null);
		ingredientList.setChildDivider(getResources().getDrawable(R.color.White));
				
    return view;
	}

	/**
	 * Requires onAttach to have created answerLock; it wakes waiters on that lock while holding
	 * this fragment's monitor.
	 */
	public void reloadAnswers() {
		synchronized(this) {
			answerLock.signal();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		if (!bound) {
			Intent intent = new Intent(activity, DataService.class);
			// bound takes bindService's result, so after a failed bind it stays false and the next
			// attach tries again.
			bound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		
		handler = new Handler(new KitchenMessageCallback(this));
		
		// Each attach makes a fresh WebView. Its history comes back only through restoreState in
		// onCreate(Bundle).
		webView = new WebView(activity);
		
		Bundle bundle = getArguments();
		// getArguments() must hold these keys; a missing int key reads as 0.
		titleColor = bundle.getInt("com.LEO.Mr_Bartender.Title_Color");
		fullCheckColor = bundle.getInt("com.LEO.Mr_Bartender.Full_Check_Color");
		halfCheckColor = bundle.getInt("com.LEO.Mr_Bartender.Half_Check_Color");
		
		// bindService returns before onServiceConnected is delivered on the main thread, so
		// serviceLock exists by the time the connection signals it.
		answerLock = new WaitNotifyLock(this);
		serviceLock = new WaitNotifyLock(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			// webView already exists because onAttach runs before onCreate; restoreState brings
			// back the history that onSaveInstanceState wrote.
			webView.restoreState(savedInstanceState);
		}
		
		if (savedInstanceState != null) {
			// Recovers the dialog instances the fragment manager recreated. These were stored only
			// if they were showing at save time.
			waitDialog = (WaitDialogFragment) getActivity().getSupportFragmentManager().getFragment(savedInstanceState, "WaitDialog");
			tooManyResultsDialog = (TooManyResultsDialogFragment) getActivity().getSupportFragmentManager().getFragment(savedInstanceState, "TooManyResultsDialog");
			noneFoundDialog = (NoneFoundDialogFragment) getActivity().getSupportFragmentManager().getFragment(savedInstanceState, "NoneFoundDialog");
		}
				
		// Created only if none exists. onDestroy() nulls it, so a new one is built after that.
		if (ingredientThread == null) {
			ingredientThread = new CreateExpandableListAdapterDataThread(this);
		}
		
		if (savedInstanceState != null) {
			// onSaveInstanceState(Bundle) always writes this key. If the saved screen is the answer list, a search
			// thread is started again to rebuild the answers.
			screenState = (SearchPage) savedInstanceState.getSerializable("com.LEO.Mr_Bartender.Kitchen_Enum");
			if (screenState == SearchPage.ANSWER_LIST) {
				if (answerThread == null) {
					Log.i(logTag, "Spawn child thread to answer list.");
					answerThread = new SearchThread(this);
				}
			}
		}
		
		if (savedInstanceState != null) {
			// Null when nothing was saved, since the key is written only when webViewIngredient is
			// set.
			webViewIngredient = savedInstanceState.getString("com.LEO.Mr_Bartender.Kitchen_WebView_Ingredient");
		}
		
		// Plays on every creation, including recreation after a configuration change.
		SoundPlayer.getInstance(getActivity()).playSound(R.raw.bartender);
		
		if (savedInstanceState != null) { 
			// Held until onCreateView restores them into the rebuilt lists.
			ingredientListState = savedInstanceState.getParcelable("com.LEO.Mr_Bartender.Exp_List_View");
			answerListState = savedInstanceState.getParcelable("com.LEO.Mr_Bartender.List_View");
		}
	}
	
	/**
	 * Returns true when the key is consumed. The order is: the shown browser's history, then closing the
	 * browser, then closing the answer panel. False leaves Back to the caller.
	 */
	public boolean onBackKey(int keyCode, KeyEvent event) {
		if (webView != null) {
			// Both browser branches need the browser panel to be visible, so history in a hidden
			// browser never consumes the key.
			if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && getView().findViewById(R.id.WebBrowserRelativeLayout).getVisibility() == View.VISIBLE) {
				webView.goBack();
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK && getView().findViewById(R.id.WebBrowserRelativeLayout).getVisibility() == View.VISIBLE){
				getView().findViewById(R.id.KitchenSearchRelativeLayout).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.WebBrowserRelativeLayout).setVisibility(View.INVISIBLE);
				webView.loadUrl("about:blank");
				return true;
			}
		}
		// Also reached when webView is null.
		if (keyCode == KeyEvent.KEYCODE_BACK && getView().findViewById(R.id.KitchenAnswerRelativeLayout).getVisibility() == View.VISIBLE) {
			getView().findViewById(R.id.KitchenSearchRelativeLayout).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.KitchenAnswerRelativeLayout).setVisibility(View.INVISIBLE);
			return true;
		}
		
		return false;
	}
	
	public void showSearchIfReady() {
		
		// Nothing changes unless the fragment is visible and the service is READY. Then the search
		// panel is shown, the other two panels hidden and the page blanked.
		if (isVisible()) {
			if (service.state.get() == LoadState.READY) {
				getView().findViewById(R.id.KitchenSearchRelativeLayout).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.WebBrowserRelativeLayout).setVisibility(View.INVISIBLE);
				
				if (webView != null) {
					webView.loadUrl("about:blank");
				}
				
				getView().findViewById(R.id.KitchenAnswerRelativeLayout).setVisibility(View.INVISIBLE);
				
				// Recorded so onStart() can tell whether the option changed while away.
				imagesFilteredAtLastSearch = service.drinkCatalog.isFiltered();
			}		
		}
	}
		
	@Override
	public void onDetach() {
		super.onDetach();
		if (bound) {
			getActivity().unbindService(serviceConnection);
			bound = false;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// needWait becomes true when service is null or not READY, or when ingredientThread is
		// still set. For example, a READY service with a pending ingredientThread still shows the
		// wait dialog.
		boolean needWait = false;
		
		if(service != null) {
			if (service.state.get() != LoadState.READY) {
				needWait = true;
			}
			
			if (ingredientThread != null) {
				needWait = true;
			}
		}
		else {
			needWait = true;
		}
		
		if (needWait) {
			// The cached dialog is shown only when it is not already added, so a dialog that is
			// already up is not shown a second time.
			if (!(waitDialog != null && waitDialog.isAdded())) {
				if (waitDialog == null) {
					waitDialog = new WaitDialogFragment();
				}
				waitDialog.setTargetFragment(this, 0);
				waitDialog.show(getActivity().getSupportFragmentManager(), "WaitDialog");
			}
		} else {
			// With nothing pending, a wait dialog still up from earlier is dismissed.
			if (waitDialog != null && waitDialog.isAdded()) {
				waitDialog.dismiss();
			}
		}
		
		// A pending answerThread once loading has finished means a search was under way, for
		// example after restoring the answer panel, so the search dialog is raised again unless it
		// is still showing.
		if (needWait == false && answerThread != null && !(searchDialog != null && searchDialog.isAdded())) {
			if (searchDialog == null) {
				searchDialog = new SearchDialogFragment(this);
			}
			searchDialog.setTargetFragment(this, 0);
			searchDialog.show(getActivity().getSupportFragmentManager(), "SearchDialog");
		}
		
		// For example, if the panel was last reset with filtering off and isFiltered() now returns
		// true, showSearchIfReady() resets it and records true.
		if (service != null && service.state.get() == LoadState.READY) {
			if (imagesFilteredAtLastSearch != (service.drinkCatalog.isFiltered())) {
				showSearchIfReady();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Browser history goes into the same bundle that onCreate later restores it from.
		webView.saveState(savedInstanceState);
		// Only dialogs that are currently added are stored.
		if (waitDialog != null && waitDialog.isAdded()) {
			getActivity().getSupportFragmentManager().putFragment(savedInstanceState, "WaitDialog", waitDialog);
		}
		if (tooManyResultsDialog != null && tooManyResultsDialog.isAdded()) {
			getActivity().getSupportFragmentManager().putFragment(savedInstanceState, "TooManyResultsDialog", tooManyResultsDialog);
		}
		if (noneFoundDialog != null && noneFoundDialog.isAdded()) {
			getActivity().getSupportFragmentManager().putFragment(savedInstanceState, "NoneFoundDialog", noneFoundDialog);
		}
		
		// screenState is recomputed only while a view exists; otherwise the previous value is
		// saved. If both panels are visible, the answer panel wins over the browser.
		View view = getView();
		if (view != null) {
			if (view.findViewById(R.id.KitchenAnswerRelativeLayout).getVisibility() == View.VISIBLE) {
				screenState = SearchPage.ANSWER_LIST;
			}
			else if (view.findViewById(R.id.WebBrowserRelativeLayout).getVisibility() == View.VISIBLE) {
				screenState = SearchPage.WEBVIEW;
			}
			else {
				screenState = SearchPage.INGREDIENT_LIST;
			}
		}
		
		savedInstanceState.putSerializable("com.LEO.Mr_Bartender.Kitchen_Enum", screenState);
		
		if (webViewIngredient != null) {
			savedInstanceState.putString("com.LEO.Mr_Bartender.Kitchen_WebView_Ingredient", webViewIngredient);
		}
		
		ListView answerListView;
		ExpandableListView ingredientListView;
		boolean useCachedAnswerState = false, useCachedIngredientState = false;
		
		// Live list state is preferred. When the view, list or adapter is missing, the state
		// cached by an earlier save is written instead, so the position is not lost.
		if (getView() == null || (answerListView = (ListView) getView().findViewById(R.id.KitchenAnswerListView)) == null || answerListView.getAdapter() == null) {
			useCachedAnswerState = true;
		}
		else {
			answerListState = answerListView.onSaveInstanceState();
			savedInstanceState.putParcelable("com.LEO.Mr_Bartender.List_View", answerListState);
		}
		
		if (useCachedAnswerState && answerListState != null) {
			savedInstanceState.putParcelable("com.LEO.Mr_Bartender.List_View", answerListState);
		}
		
		// Same fallback for the ingredient list.
		if (getView() == null || (ingredientListView = (ExpandableListView) getView().findViewById(R.id.KitchenExpandableListView)) == null || ingredientListView.getAdapter() == null) {
			useCachedIngredientState = true;
		}
		else {
			ingredientListState = ingredientListView.onSaveInstanceState();
			savedInstanceState.putParcelable("com.LEO.Mr_Bartender.Exp_List_View", ingredientListState);
		}
		
		if (useCachedIngredientState && ingredientListState != null) {
			savedInstanceState.putParcelable("com.LEO.Mr_Bartender.Exp_List_View", ingredientListState);
		}
	}
		
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saving into a throwaway bundle refreshes screenState and the cached list states from the
		// live views as the fragment pauses; the bundle itself is discarded.
		onSaveInstanceState(new Bundle());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Each worker is interrupted and then joined, so this blocks until its thread ends. An
		// interrupted join is logged, and the field is still cleared.
		if (ingredientThread != null) {
			ingredientThread.thread.interrupt();
			try {
				ingredientThread.thread.join();
			} catch (InterruptedException e) {
				Log.e(logTag, "Android Fragment forced to unjoin. Exception = " + e.toString());
			}
			ingredientThread = null;
		}
				
		if (answerThread != null) {
			answerThread.thread.interrupt();
			try {
				answerThread.thread.join();
			} catch (InterruptedException e) {
				Log.e(logTag, "Android Fragment forced to unjoin. Exception = " + e.toString());
			}
			answerThread = null;
		}

	}	
}
