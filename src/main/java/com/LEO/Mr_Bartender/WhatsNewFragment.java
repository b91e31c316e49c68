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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.LEO.ui.WaitNotifyLock;

/**
 * Shows the list of new drinks. A background loader thread fills the adapter through the handler
 * after the fragment binds to DataService.
 */
public class WhatsNewFragment extends Fragment {

	private final String logTag = "Mr_Bartender_Whats_New";
	
	private int titleColor;
	
	Handler handler = null;
	
	DrinkNameAdapter2 adapter = null;
	
	AdapterDataThread4 loaderThread = null;

	DataService dataService;
	
	WaitNotifyLock readyWaiter = null;
	
	WaitNotifyLock bindWaiter = null;
	
	private boolean serviceBound = false;
	
	
	/********************************************************************************
	 * Call Back code to connect with the data service
	 */
	
	private ServiceConnection serviceConnection = new DataServiceConnection6(this);

	/**************************************************************************
	 * Vars needed to maintain state of application
	 */
	Parcelable listState = null;
	/************************************************************************************************/
   
   //Builds the fragment view
   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	//Inflate the layout
    	View view = inflater.inflate(R.layout.mr_bartender_whats_new, container, false);
    	
    	//Find the list
    	ListView list = (ListView)view.findViewById(R.id.WhatsNewList);
    	
    	//*** Get references to the views in the footer *****
    	View drinkViewFooter = inflater.inflate(R.layout.custom_footer, null, true);  
    	// The footer's id is set to its own layout id so FooterScrollListener can find and remove
    	// it by that same id.
    	drinkViewFooter.setId(R.layout.custom_footer);
    	
    	// Add the loading footer
    	list.addFooterView(drinkViewFooter);
    	
    	// Attach a listener to the list
    	list.setOnScrollListener(new FooterScrollListener(this));
		
		ImageView titleImage = (ImageView) view.findViewById(R.id.TitleImageView);
    	titleImage.setImageResource(titleColor);
    	
    	list.setOnItemClickListener(new DrinkClickListener(this));
    	
		// The adapter exists only after the loader has delivered items. When the view is rebuilt
		// it is attached here at once; otherwise MSG_DISPLAY_ADAPTER attaches it later.
		if (adapter != null) {
			//Set the adapter for the activity
			list.setAdapter(adapter);

			//If we have 
			//some list state data 
			if (this.listState != null) {

				// Restores the scroll position cached by onSaveInstanceState(Bundle) or read in onCreate(Bundle).
				list.onRestoreInstanceState(this.listState);

			}

			//Remove the Progress Bar
			Log.d(logTag, "Hide Progress Bar");
			view.findViewById(R.id.ProgressBar).setVisibility(View.GONE);
		}
    	
    	return view;
    }

    
    //Signals the loader thread that the data is ready to be read.
    public void notifyReady() {
    	
    	// Signals while holding the fragment's monitor, the same lock the loader thread holds
    	// around readyWaiter.await().
    	synchronized(this) {
    		
    		//Wake the loader thread waiting for the data to be ready.
    		this.readyWaiter.signal();
    	}
    	
    }

	@Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    	//Attempt to bind to the service
    	if (this.serviceBound == false) {
    		// bindService returns false when binding fails. The flag then stays false, so the next
    		// call here tries again, and onDetach() unbinds only after a success.
    		this.serviceBound  = activity.bindService(new Intent(activity, DataService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    	}
    	
    	//Play the sound
    	SoundPlayer.getInstance(activity).playSound(R.raw.bartender);
    	
    	// The value is used as the image resource of the title view.
    	titleColor = this.getArguments().getInt("com.LEO.Mr_Bartender.Title_Color");
    	
    	//Create the synch object
    	this.readyWaiter = new WaitNotifyLock(this);
    	
    	//Create the synch object
    	this.bindWaiter = new WaitNotifyLock(this);
    	
		// The handler uses the looper of the thread running this method. The loader thread posts
		// ListMessage codes to it, and WhatsNewHandlerCallback handles them.
		handler = new Handler(new WhatsNewHandlerCallback(this));    	
    	
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Size of the first page; later pages are fetched 50 at a time.
    	int firstPageSize = 50;

    	// A saved size replaces the default, so the first page reloads as many items as were shown
    	// before, e.g. 150 after three pages.
    	if (savedInstanceState != null) {
    		//Reload the last adapter size
    		firstPageSize = savedInstanceState.getInt("com.LEO.Mr_Bartender.Whats_New_Last_Size", 50);
        	this.listState = savedInstanceState.getParcelable("com.LEO.Mr_Bartender.List_View");
		}

    	this.setRetainInstance(true);
    	
		//Create the background thread to get the adapter values
		loaderThread = new AdapterDataThread4(this, firstPageSize);

    }
  	
	@Override
    public void onDetach() {
		super.onDetach();
    	
    	//If the service is bound, unbind
    	if (this.serviceBound) {
        	// Unbinds only after a successful bind, and clears the flag so a repeated call does
        	// not unbind twice.
        	getActivity().unbindService(this.serviceConnection);
        	this.serviceBound = false;
    	}
    }

    @Override    
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

    }
	
	@Override
    public void onStart() {
    	super.onStart();
    }

    /**
     * Saves the list scroll state. Falls back to the last cached state when the list view is gone
     * or has no adapter yet.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	
    	//Invoke parent class function
    	super.onSaveInstanceState(outState);
    	
    	
    	boolean listsSaved = false;
    	
    	ListView list = null;
    	
		// Also caches the state in listState so a later save can still use it.
		if(this.getView() != null 
		&& (list = (ListView)this.getView().findViewById(R.id.WhatsNewList)) != null 
		&& list.getAdapter() != null) {

	        //Save off the state of the list view.
	        outState.putParcelable("com.LEO.Mr_Bartender.List_View", (this.listState = list.onSaveInstanceState()));
	        
        	listsSaved = true;
			
		}

		//If we have list state information but couldn't store off the state this round
    	if (listsSaved == false
    	&&  this.listState != null) {
    		
    		//If the list view is not visible, use the most recent list state
    		outState.putParcelable("com.LEO.Mr_Bartender.List_View", this.listState);
    		
    	}

    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    /**
     * The bundle is thrown away; the call runs only to refresh listState.
     */
    @Override
    public void onPause() {
    	super.onPause();
    	
    	//*** Always save off the fragment state *****
		onSaveInstanceState(new Bundle());

    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Stops the loader in three steps. The interrupt breaks a pending await, quitting the
    	// looper ends Looper.loop(), and join waits until the thread no longer touches the
    	// fragment.
    	if (this.loaderThread != null) {
    	
    		//Interrupt the thread
    		this.loaderThread.thread.interrupt();

    		//Force thread handler to exit loop
    		this.loaderThread.handler.getLooper().quit();
    			
    		//Wait for thread to finish
    		try {
    			this.loaderThread.thread.join();
	    		
	    	} catch (InterruptedException ex) {
	    		
	    		// If join is interrupted the loader may still be running; the reference is cleared
	    		// anyway.
	    		Log.e(logTag, "Android Activity forced to unjoin. Exception = " + ex.toString());
	    		
	    	}

    		//Set the references to null
    		this.loaderThread = null;
		
    	}
    	
    }

}
