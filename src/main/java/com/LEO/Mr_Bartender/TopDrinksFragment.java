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

/**
 * Top-ranked drinks list. The loader thread reads rankings from DataService and posts DrinkItem3
 * lists to uiHandler, which fills the adapter on the main thread.
 */
public class TopDrinksFragment extends Fragment {
    private final String logTag                                           = "Mr_Bartender_Top_Drinks";
    /**
     * Guards bindService and unbindService so each happens once per successful bind.
     */
    private boolean bound                                                 = false;
    private int titleColor;
    Handler uiHandler                                                     = null;
    DataService dataService;
    /**
     * The loader thread waits on both signals inside synchronized on this fragment, so they must
     * be signalled while holding the same lock.
     */
    com.LEO.ui.WaitNotifyLock serviceBoundSignal                          = null;
    com.LEO.ui.WaitNotifyLock dataReadySignal                             = null;

    public TopDrinksFragment()
    {
        super();


    }

    /**
     * Kept for the fragment's whole life, since unbindService must receive the same instance that
     * was bound.
     */
    private ServiceConnection serviceConnection                            = new DataServiceConnection5(this);


    /**
     * Wakes the loader thread waiting for data. The lock matches the one it waits under.
     */
    public void notifyReady() {
        synchronized (this)
        {
            dataReadySignal.signal();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!bound)
        {   // Create dataService
            Intent intent = new Intent( activity, DataService.class);
            // A failed bind returns false, which leaves bound false, so onDetach() skips the unbind.
            bound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // Start the Sound
        SoundPlayer.getInstance(activity).playSound(R.raw.bartender);

        // Set the title color
        titleColor = getArguments().getInt("com.LEO.Mr_Bartender.Title_Color");

        // The loader thread waits on these and the service connection signals them, so both must
        // exist before either runs.
        dataReadySignal = new com.LEO.ui.WaitNotifyLock(this);
        serviceBoundSignal  = new com.LEO.ui.WaitNotifyLock(this);
        // Handler(Callback) takes the looper of the creating thread, here the main thread, which
        // UiMessageHandler needs in order to change views.
        uiHandler = new Handler(new UiMessageHandler(this));
    }

    /**
     * Last saved list position; it is applied whenever the adapter is attached to a list view.
     */
    Parcelable listState                                                  = null;
    DrinkListAdapter adapter                                              = null;
    AdapterDataThread3 loaderThread                                       = null;
    TopDrinksLoader dataLoader                                            = new TopDrinksLoader(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches start a loader thread; only a restore also brings back the saved list
        // position.
        if( savedInstanceState == null )
        {
            loaderThread = new AdapterDataThread3(this);
        }else{
            loaderThread = new AdapterDataThread3(this);
            listState = savedInstanceState.getParcelable("com.LEO.Mr_Bartender.List_View");
        }
        setRetainInstance(true);
    }


    /**
     * Precondition: loaderThread exists and its run() has already created handler.
     */
    public void requestLoadAll()
    {
        // Distribute Data
        loaderThread.handler.sendMessage(
                loaderThread.handler.obtainMessage(AdapterMessage.MSG_LOAD_ALL_VALUES.getCode())
        );
    }



    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clearing bound turns a second call into a no-op.
        if( bound )
        {   // Unbind from the data service
            getActivity().unbindService(serviceConnection);
            bound = false;
        }
    }


    @Override
    public void onActivityCreated(Bundle state)
    {
        super.onActivityCreated(state);
    }



    @Override
    public void onStart()
    {
        super.onStart();
    }



    // Store the fragment instance state
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        boolean useCachedState = false;
        ListView rankingList = null;

        // Prefers the live list position. When there is no view or no adapter, the last known
        // listState is written instead.
        if( getView() != null )
        {//If we have a views hierarchy, try to grab the fresh values
            rankingList = (ListView)(getView().findViewById(R.id.TopRankingList));
            if( (rankingList != null) && (rankingList.getAdapter() != null) ){
                listState = rankingList.onSaveInstanceState();
                outState.putParcelable("com.LEO.Mr_Bartender.List_View", listState);
                useCachedState = false;
            }else{
                useCachedState = true;
            }
        }else{
            useCachedState = true;
        }
        if( useCachedState && (listState != null))
        {   // Save the list view
            outState.putParcelable("com.LEO.Mr_Bartender.List_View", listState);
        }
    }



    @Override
    public void onResume()
    {
        super.onResume();
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // Saving into a throwaway bundle still refreshes listState from the live list, so a later
        // view keeps the scroll position.
        onSaveInstanceState(new Bundle());
    }


    @Override
    public void onDestroy()
    {   // Make sure the threads are stopped with signal exceptions
        super.onDestroy();

        if( loaderThread != null )
        {
            // The thread may be blocked in await or running Looper.loop(). The interrupt ends the
            // first and quit ends the second.
            loaderThread.thread.interrupt();
            loaderThread.handler.getLooper().quit();
            try{
                // Waits for the thread to finish, so no load message is handled after this point.
                loaderThread.thread.join();
            } catch(InterruptedException ie){
                // catch thread wait exception
            }
            loaderThread = null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set the content for the one ranking list on the main data layout
        View topDrinksView = inflater.inflate(R.layout.mr_bartender_top_drinks, container, false);

        // Create the "Top Ranked" list
        ListView rankingListView = (ListView)topDrinksView.findViewById(R.id.TopRankingList);
        // Hook up the listener for drinks
        DrinkItemClickListener listener = new DrinkItemClickListener(this);
        rankingListView.setOnItemClickListener(listener);
        // If the adapter is not null, show the contents and hide the progress bar
        if( adapter != null )
        {   // Create the footer for the first time with the inflater
            // The adapter outlives the view, so a recreated view shows the existing rows at once.
            // On older Android versions the footer must be added before setAdapter.
            View footer = inflater.inflate(R.layout.custom_footer, null, true);
            footer.setId(R.layout.custom_footer);
            rankingListView.addFooterView(footer);

            // Set the adapter the first time on this view
            rankingListView.setAdapter(adapter);
            // Restore the list view if necessary
            if(listState != null)
                rankingListView.onRestoreInstanceState(listState);

            // Hide the progress bar
            Log.d(logTag, "Hide Progress Bar");
            topDrinksView.findViewById(R.id.ProgressBar).setVisibility(View.GONE);
        }
        // Set the title image
        ((ImageView)topDrinksView.findViewById(R.id.TitleImageView)).setImageResource(titleColor);
        // Runs only once rows exist and the service is READY; before that, the loader thread makes
        // the first download request.
        if(this.dataService != null && adapter != null && this.dataService.state.get() == LoadState.READY ){
            // Tell data service to download more top drinks
            Log.d(logTag, "Tell data service to download more top drinks. (call from onCreateView)");
            this.dataService.downloadTopDrinks();
        }
        rankingListView.setOnScrollListener(new ScrollEndListener(this));
        return topDrinksView;
    }

}
