/*
 * Shows the letters A to Z, each with its drink count from the bound DataService, and tapping a
 * letter opens that letter's list. BrowseListLoader builds the rows once the service is bound and
 * ready, and the build is attempted from onCreateView and reloadLetters. The instance is retained,
 * so the rows, the adapter and the saved scroll position outlive configuration changes. When the
 * catalog's filter has changed since the last build, onCreateView only recounts.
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

import java.util.ArrayList;

public class BrowseListFragment extends ListFragment {
	private final String browseTag = "Mr_Bartender_Browse_List";
	
    /**
     * The order matters: letterItems is built in this order, and onCreateView relies on item i
     * matching letters[i].
     */
    final String letters[] = {
    		"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
    		"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
    		"U", "V", "W", "X", "Y", "Z"
    };
    
	DataService dataService;
	private boolean bound = false;
	boolean loadedImagesOnly = false;
	ArrayList<LetterItem> letterItems;
    private BrowseListDataReceiver dataReceiver = null;
    Parcelable listState = null;
    BrowseListAdapter adapter = null;
	private ServiceConnection serviceConnection = new BrowseListServiceConnection(this);

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.mr_bartender_browse_list, container, false);
		if (adapter == null)
			view.post(new BrowseListLoader(this));
		
		// When the filter flips after the rows exist, the counts are updated in place instead of
		// rebuilding, which keeps the adapter and the scroll position.
		if (	(dataService != null) 
				&& (adapter != null)
				&& (
					(loadedImagesOnly != dataService.drinkCatalog.isFiltered())
				)
		) {
			for (int i=0; i<letterItems.size(); i++)
				letterItems.get(i).drinkCount = dataService.drinkCatalog.sizeOf(letters[i]);
			loadedImagesOnly = dataService.drinkCatalog.isFiltered();
			adapter.notifyDataSetChanged();
		}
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
        // The sound plays on every attach, not only on first creation.
        SoundPlayer.getInstance(activity).playSound(R.raw.bartender);
    }

    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    if (savedInstanceState != null)
    		listState = savedInstanceState.getParcelable(
    				"com.LEO.Mr_Bartender.List_View");
	    
		// Retaining the instance keeps dataService, letterItems and the adapter across
		// configuration changes.
		setRetainInstance(true);
	}

    /**
     * Rebuilds the rows on the UI thread, but only when the view exists and is visible, since the
     * loader requires visibility as well.
     */
    public void reloadLetters() {
        if (
                (getView() != null) && 
                isVisible()
        ) {
            getActivity().runOnUiThread(new BrowseListLoader(this));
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
        lv.setOnItemClickListener(new BrowseListClickListener(this));

        
    }
 
	@Override
	public void onStart() {
		super.onStart();
		
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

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
		// Falls back to the last captured scroll state when no view or adapter is available to
		// read from.
		if (!listStateSaved) {
			if (listState != null)
				outState.putParcelable(
						"com.LEO.Mr_Bartender.List_View", 
						listState);
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	
	@Override
	public void onResume(){
		super.onResume();

       if (dataReceiver == null)
            dataReceiver = new BrowseListDataReceiver(this);

       // Only the data-loaded action is registered, and the receiver is removed again in onPause.
       IntentFilter filter = new IntentFilter(
    		   "com.LEO.Mr_Bartender.SERVICE_DATA_LOADED");
       getActivity().registerReceiver(
    		   dataReceiver, filter);

	}

	
	
	@Override
	public void onPause() {
		super.onPause();
		
		Bundle savedInstanceState = new Bundle();
		// This call refreshes listState from the live list; the bundle itself is discarded.
		onSaveInstanceState(savedInstanceState);
        
        if (dataReceiver != null)
            getActivity().unregisterReceiver(dataReceiver);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		
	}

}
