/*
 * Shows the drinks the catalog lists for one letter, filled by BrowseLetterLoader from a bound
 * DataService. The service is bound on attach and unbound on detach, and it arrives asynchronously
 * through BrowseLetterServiceConnection. For that reason loading is attempted from onCreateView,
 * reloadDrinks and the data-loaded broadcast, and each attempt is guarded on a ready service. The
 * instance is retained, and onPause copies the scroll position into listState so a later load can
 * restore it.
 */
package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class BrowseLetterFragment extends ListFragment {
	private final String browseTag = "Mr_Bartender_Browse_Letter";
	
	/**
	 * The letter whose drinks are listed. It is A until onCreate reads it from the arguments or
	 * the saved state.
	 */
	String letter = "A";
	DataService dataService;
	private boolean bound = false;
	/**
	 * Records the catalog's filter state when the list was last built. A mismatch with the catalog
	 * makes onCreateView post a rebuild.
	 */
	boolean loadedImagesOnly = false;
    private DataLoadedReceiver dataReceiver = null;
    Parcelable listState = null;
    BrowseLetterAdapter adapter = null;
	private ServiceConnection serviceConnection = new BrowseLetterServiceConnection(this);

	private void playClinkSound() {
		// Math.random is in [0, 1), so the cast gives 0 to 2 and randomSound gives 1 to 3. For
		// example, 0.7 times 3 is 2.1, which casts to 2, plus 1 gives the third clink.
		double random = Math.random() * 3;
		int randomSound = (int)random + 1;
    	switch (randomSound) {
	    	case 1:
	    		SoundPlayer.getInstance(getActivity()).playSound(R.raw.glass_clink_1); 
	    		break;
	    	case 2:
	    		SoundPlayer.getInstance(getActivity()).playSound(R.raw.glass_clink_2); 
	    		break;
	    	case 3:
	    		SoundPlayer.getInstance(getActivity()).playSound(R.raw.glass_clink_3);
	    		break;
    	}		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.mr_bartender_browse_letter, container, false);
		// Posting defers the loader until the view is attached, because the loader does nothing
		// unless the fragment is visible.
		if (adapter == null)
			view.post(new BrowseLetterLoader(this));
		
		if (	(dataService != null) 
				&& (dataService.state.get() == LoadState.READY)
				&& (loadedImagesOnly != dataService.drinkCatalog.isFiltered())
		)
				view.post(new BrowseLetterLoader(this));

		return view;
	}

    @Override 
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!bound) {
    		Intent intent = new Intent(activity, DataService.class);
    		int flags = Context.BIND_AUTO_CREATE;
    		bound = activity.bindService(
    				intent, 
    				serviceConnection, 
    				flags);
        }
    }

    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
            // The letter travels under the drink-name key because BrowseListClickListener stores
            // it there.
            letter = args.getString("com.LEO.Mr_Bartender.Drink Name");
		} else {
			if (savedInstanceState != null)
				letter = savedInstanceState.getString(
						"com.LEO.Mr_Bartender.Drink Name");
		}

	    if (savedInstanceState != null)
    		listState = savedInstanceState.getParcelable(
    				"com.LEO.Mr_Bartender.List_View");
	    
		// With the instance retained, onCreate is not run again when the activity is recreated, so
		// the clink is not replayed on rotation.
		setRetainInstance(true);
		playClinkSound();
	}

    public void reloadDrinks() {
        if (
                (getView() != null) && 
                isVisible()
        ) {
            getActivity().runOnUiThread(new BrowseLetterLoader(this));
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        
        ListView lv = getListView();
        lv.setOnItemClickListener(new BrowseLetterClickListener(this));

        
    }
 
	@Override
	public void onStart() {
		super.onStart();
		
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    boolean listStateSaved = false;
		if (getView() != null) {
			ListView lv = getListView();
			if (lv != null) {
				if (lv.getAdapter() != null) {
					listState = lv.onSaveInstanceState();
					outState.putParcelable(
							"com.LEO.Mr_Bartender.List_View", 
							listState);
					listStateSaved = true;
				}
			}
		}
		// Without a view or adapter to read from, the previously captured state is written again,
		// so a pause before loading does not lose it.
		if (!listStateSaved) {
			if (listState != null)
				outState.putParcelable(
						"com.LEO.Mr_Bartender.List_View", 
						listState);
		}
		outState.putString(
        		"com.LEO.Mr_Bartender.Drink Name", 
        		letter);
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	
	@Override
	public void onResume(){
		super.onResume();

       if (dataReceiver == null)
            dataReceiver = new DataLoadedReceiver(this);

       // DataLoadedReceiver runs the loader only for the data-loaded action, and only while no
       // adapter exists yet.
       IntentFilter filter = new IntentFilter("com.LEO.Mr_Bartender.SERVICE_DATA_LOADED");
       filter.addAction("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOAD_FAILED");
       getActivity().registerReceiver(dataReceiver, filter);
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
		
		Bundle savedInstanceState = new Bundle();
		// This call fills a throwaway bundle only to refresh listState, which the retained
		// instance keeps for the next load.
		onSaveInstanceState(savedInstanceState);
        
        if (dataReceiver != null)
            getActivity().unregisterReceiver(dataReceiver);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		
	}



	
	
	
	
}
