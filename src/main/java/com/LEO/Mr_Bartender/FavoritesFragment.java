package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The favorites tab. It binds to the data service and builds its list through FavoritesListLoader
 * once that service is ready.
 */
public class FavoritesFragment extends android.support.v4.app.ListFragment {

  private boolean serviceBound = false;       //true if the app is bound to the data service
  DataService dataService;
  FavoritesAdapter adapter = null;
  
  //supporting classes that need to be referred to directly
  private DataBroadcastReceiver receiver = null;

  //stored view data
  private final String logTag = "Mr_Bartender_Favorites";
  Parcelable listViewState = null;

  /**
   * Cleared as soon as a load is posted, not when the load succeeds.
   */
  private boolean needsReload = false;                //set when something happens that requires the drinks list to be reloaded.
  
  
  private ServiceConnection connection = new DataServiceConnection4(this);
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Binds only once. BIND_AUTO_CREATE starts the service if needed, and dataService stays null
    // until DataServiceConnection4 receives it.
    if(!serviceBound) {
      //attempt to bind to the dataService if we do not have it
      serviceBound = activity.bindService(new Intent(activity, DataService.class), connection, Context.BIND_AUTO_CREATE);
    }
    SoundPlayer.getInstance(activity).playSound(R.raw.bartender);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(savedInstanceState != null) {
      Log.d(logTag, "Load List View State");
      listViewState = (Parcelable) savedInstanceState.getParcelable("com.LEO.Mr_Bartender.List_View");
    }
    setRetainInstance(true);
  }
  
  //flags the drinks list to be reloaded the next time the views are set up
  public void requestReload() {
    needsReload = true;
  }

  
  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.mr_bartender_favorites, container, false);
  }

  /** Set up some information about the critical views**/
  @Override
  public void onActivityCreated (Bundle inState) {
    super.onActivityCreated(inState);
    // The list is built only when none exists or requestReload() was called. Otherwise the
    // existing adapter is reused.
    if(adapter == null || needsReload) {
      //load the favorites list once the layout has been processed
      View advertisingLayout = getView().findViewById(R.id.AdvertisingLinearLayout);
      // Posting to a view delays the load until the view's message queue runs it. The loader may
      // still find the service not ready and build nothing.
      advertisingLayout.post(new FavoritesListLoader(this));
      needsReload = false;
    }
    ListView lv = getListView();
    lv.setOnItemClickListener(new FavoritesItemClickListener(this));
    // adapter may still be null here. The loader sets the list adapter itself when it finishes.
    setListAdapter(adapter);    //set the adapter of the list view
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // With no adapter attached, the last captured state is written instead, so the position
    // survives a save made before the list reloads.
    boolean adapterEmpty = true;
    //save the UI state of the list view
    if (super.getView() != null){
      ListView lv = getListView();
      if (lv != null) {
        ListAdapter la = lv.getAdapter();
        if (la != null) {
          listViewState = lv.onSaveInstanceState();
          outState.putParcelable("com.LEO.Mr_Bartender.List_View", listViewState);
          adapterEmpty = false;
        }
      }
    }
    if(adapterEmpty && listViewState != null) {
      outState.putParcelable("com.LEO.Mr_Bartender.List_View", listViewState);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if(receiver == null) {
      receiver = new DataBroadcastReceiver(this);
    }
    IntentFilter filter = new IntentFilter("com.LEO.Mr_Bartender.SERVICE_DATA_LOADED");
    filter.addAction("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOADED");
    filter.addAction("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOAD_FAILED");
    getActivity().registerReceiver(receiver, filter);
  }
  
  @Override
  public void onPause() {
    super.onPause();
    //save view state
    onSaveInstanceState(new Bundle());  //get the list view state
    if(receiver != null) {
      // Pairs with the registration in onResume(). The same receiver object is reused on each
      // registration.
      getActivity().unregisterReceiver(receiver);
    }
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    //attempt to unbind the service
    if(serviceBound) {
      // Unbinds only if bindService returned true. The flag is reset so a later attach can bind
      // again.
      getActivity().unbindService(connection);
      serviceBound = false;
    }
  }

}
