/*
 * Fragment showing items awaiting approval in two lists, ascending and descending. Only one list
 * is visible, chosen by a stored preference that defaults to ascending. The fragment is retained,
 * so its adapters and loader thread survive activity recreation, and onCreateView reattaches any
 * adapters already filled. onAttach builds the main-thread handler before onCreate starts
 * AdapterDataThread. Results come back through AwaitingApprovalCallback, which fills the adapters.
 * onDestroy quits the worker's looper and waits for the thread to end.
 */
package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class AwaitingApprovalFragment extends Fragment {
	/**
	 * Both stay null until the callback receives the first page for that order.
	 */
	AwaitingApprovalAdapter ascendingAdapter = null;
	AwaitingApprovalAdapter descendingAdapter = null;
	private final String logTag = "Mr_Bartender_Awaiting_Approval";
	
	/**
	 * Rebuilt on every attach; the callback posts its retries through this field, so they use the
	 * newest handler.
	 */
	Handler handler = null;
	AdapterDataThread dataThread = null;
	
	/**
	 * Resource id read from the arguments and set as the title image.
	 */
	private int titleColor;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mr_bartender_awaiting_approval, container, false);
		ListView ascendingList = (ListView)view.findViewById(R.id.AscendingList);
		ListView descendingList = (ListView)view.findViewById(R.id.DescendingList);
		
		// Each list gets its own footer.
		View ascendingFooter = inflater.inflate(R.layout.custom_footer, null, true);
		ascendingFooter.setId(R.layout.custom_footer);
		// Footers are added before any setAdapter call below; older ListView versions reject
		// addFooterView after an adapter is set.
		ascendingList.addFooterView(ascendingFooter);
		View descendingFooter = inflater.inflate(R.layout.custom_footer, null, true);
		descendingFooter.setId(R.layout.custom_footer);
		descendingList.addFooterView(descendingFooter);
		
		ascendingList.setOnScrollListener(new InfiniteScrollListener(this, SortOrder.ASCENDING));
		descendingList.setOnScrollListener(new InfiniteScrollListener(this, SortOrder.DESCENDING));
		((ImageView)view.findViewById(R.id.TitleImageView)).setImageResource(titleColor);
		
		SortOrder viewShown;
		// The preference file and key share one name. A missing value gives true, which means
		// ascending; onCreate reads the same value to pick which order to load first.
		if(getActivity().getSharedPreferences("Mr_Bartender_Await_Vies", Context.MODE_PRIVATE).getBoolean("Mr_Bartender_Await_Vies", true)){
			viewShown = SortOrder.ASCENDING;
		}
		else{
			viewShown = SortOrder.DESCENDING;
		}
		
		ImageView toggleView = (ImageView)view.findViewById(R.id.ToggleViewTypeImageView);
		if(viewShown == SortOrder.ASCENDING){
			toggleView.setImageResource(R.drawable.up_arrow_48);
		}
		else{
			toggleView.setImageResource(R.drawable.down_arrow_48);
		}
		toggleView.setOnClickListener(new SortToggleListener(this));
		
		if(viewShown == SortOrder.ASCENDING){
			descendingList.setVisibility(View.GONE);
			ascendingList.setVisibility(View.VISIBLE);
		}
		else{
			ascendingList.setVisibility(View.GONE);
			descendingList.setVisibility(View.VISIBLE);
		}
		
		// Reuse adapters that were already loaded.
		if(ascendingAdapter != null){
			ascendingList.setAdapter(ascendingAdapter);
			view.findViewById(R.id.ProgressBar).setVisibility(View.GONE);
		}
		if(descendingAdapter != null){
			descendingList.setAdapter(descendingAdapter);
			view.findViewById(R.id.ProgressBar).setVisibility(View.GONE);
		}
		return view;
	}
	
	@Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        // Requires arguments to have been set before attach; if the key is missing, getInt yields
        // 0.
        titleColor = getArguments().getInt("com.LEO.Mr_Bartender.Title_Color");
		SoundPlayer.getInstance(activity).playSound(R.raw.bartender);
		
		// Because the instance is retained, this runs again for each new activity and replaces the
		// handler.
		handler = new Handler(new AwaitingApprovalCallback(this));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		SharedPreferences prefs = getActivity().getSharedPreferences("Mr_Bartender_Await_Vies", Context.MODE_PRIVATE);
		boolean ascendingFirst = prefs.getBoolean("Mr_Bartender_Await_Vies", true);
		SortOrder firstViewShown;
		
		if(ascendingFirst) firstViewShown = SortOrder.ASCENDING;
		else firstViewShown = SortOrder.DESCENDING;
		
		// With the instance retained, onCreate runs once, so only one data thread is started for
		// the fragment's lifetime.
		setRetainInstance(true);
		
        // Start loading data for the first sort order shown.
		dataThread = new AdapterDataThread(this, firstViewShown);
    }
    
	@Override
	public void onDetach(){
		super.onDetach();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}
    
	
	@Override
	public void onStart(){
		super.onStart();

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
		onSaveInstanceState(new Bundle());
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Interrupt the data thread.
		if (dataThread != null) {
			// Quitting the looper makes loop return so run can end, and join then waits for the
			// worker on the calling thread.
			dataThread.worker.interrupt();
			dataThread.handler.getLooper().quit();
			try{
				dataThread.worker.join();
			}
			catch(InterruptedException e){
				Log.e(logTag, "Android Activity forced to unjoin. Exception = " + e.toString());
			}
			// Cleared so a later onDestroy skips the shutdown.
			dataThread = null;
		}
	}
	
}
