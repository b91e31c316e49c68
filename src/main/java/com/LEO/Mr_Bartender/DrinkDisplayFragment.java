/*
 * Shows one drink's details. On attach it binds to DataService and creates a Handler backed by
 * DrinkMessageHandler. On create it reads the drink name from its arguments and starts a
 * DrinkLayoutInfoLoader thread, which it stops again on detach. The loader blocks on bindWaiter
 * until DrinkServiceConnection stores the service and signals, then on readyWaiter until
 * notifyReady is called, and posts its results to the handler. Both waits and both signals happen
 * while holding this fragment's monitor, and the locks and handler they use are created in
 * onAttach, which the lifecycle runs before onCreate starts the loader.
 */
package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.LEO.ui.WaitNotifyLock;

public class DrinkDisplayFragment extends Fragment implements ViewSwitcher.ViewFactory
{
	private final String logTag = "Mr_Bartender_Drink_Display";
	/**
	 * Starts empty; onCreate fills in only its name, and onCreateView treats a non-empty serverId
	 * as a sign that drink data already arrived once.
	 */
	Drink drink;
	DrinkDataListener listener;
	
	/**
	 * Made in onAttach on the main thread; the loader thread posts display messages to it and
	 * onCreateView sends it the reshow message.
	 */
	Handler handler = null;
	/**
	 * Owns the background thread; onDetach interrupts it, quits its looper, joins it and then
	 * clears this field.
	 */
	DrinkLayoutInfoLoader drinkLayoutThread = null;
	/**
	 * Set by DrinkServiceConnection when binding completes and set back to null on disconnect; the
	 * loader waits on bindWaiter while it is null.
	 */
	DataService dataService;
	
	/**
	 * Signalled by DrinkServiceConnection once the service is connected; readyWaiter is signalled
	 * through notifyReady.
	 */
	WaitNotifyLock bindWaiter = null;
	WaitNotifyLock readyWaiter = null;
	
	/**
	 * Holds the result of bindService, so onAttach binds only once and onDestroy unbinds only a
	 * binding that succeeded.
	 */
	private boolean serviceBound = false;
	
	final String imageEnlargeTag = "Mr_Bartender_Image_Enlarge";
	
	FavoriteClickListener favoriteListener = null;
	FacebookShareListener facebookListener = null;
	LikeClickListener likeListener = null;
	EmailShareClickListener emailListener = new EmailShareClickListener( this );
	CameraClickListener cameraListener = null;
	ImageEnlargeClickListener imageEnlargeListener = null;
	
	public DrinkDisplayFragment()
	{
		drink = new Drink();
	}
	
	private ServiceConnection serviceConnection = new DrinkServiceConnection( this );
	
	View.OnTouchListener imageTouchListener = new ImageTouchAlphaListener( this );
	
	View.OnClickListener moreHelpListener = new MoreHelpClickListener( this );
	
	private void playGlassClinkSound()
	{
		// Pick one of the three clink sounds at random.
		int random = (int)( Math.random() * 3 ) + 1;
		
		// Math.random() returns a value in [0, 1), so the scaled cast gives 0, 1 or 2 and the +1
		// hits exactly the three cases; for example 0.7 × 3 = 2.1, cast to 2, plus 1 selects case
		// 3.
		switch( random )
		{
		case 1:
		{			
			SoundPlayer.getInstance( getActivity() ).playSound( R.raw.glass_clink_1 );
		}
		break;
		case 2:
		{
			SoundPlayer.getInstance( getActivity() ).playSound( R.raw.glass_clink_2 );
		}
		break;
		case 3:
		{
			SoundPlayer.getInstance( getActivity() ).playSound( R.raw.glass_clink_3 );
		}
		break;
		}
	}
	
	/**
	 * Needs the fragment's view, so it can only run after onCreateView; onActivityCreated is where
	 * it is called.
	 */
	private void adjustDrinkImageSize()
	{
		ImageView drinkImageView = (ImageView)getView().findViewById( R.id.DrinkImageView );
		
		//Resize height to half height. Get screen resolution
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// For a display 1280 pixels high, the image gets (1280 − 50) / 2 = 615 pixels as both its
		// maximum and minimum height, and the full screen width as its minimum width.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
		
		// Subtract a fixed offset for the status bar.
		drinkImageView.setMaxHeight( ( displayMetrics.heightPixels - 50 ) / 2 );
		drinkImageView.setMinimumHeight( ( displayMetrics.heightPixels - 50 ) / 2 );
		drinkImageView.setMinimumWidth( displayMetrics.widthPixels );
	}
	
	/**
	 * When drink data is already held, it is shown again through the handler rather than by
	 * restarting the loader; a fresh fragment with an empty serverId waits for the loader instead.
	 * The clink sound plays on every view creation, recreation included.
	 */
	@Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
		// Inflate the layout for this fragment
        View fragmentView = inflater.inflate( R.layout.mr_bartender_drink_layout, container, false );
        
        // If we already have drink data, show it again instead of waiting for the loader thread.
        if( !drink.serverId.equalsIgnoreCase( "" ) )
        {
        	// Resend data.
        	handler.sendEmptyMessage( DisplayMessage.MSG_RESHOW_DRINK_DATA.getCode() );
        }

        playGlassClinkSound();
        
        return fragmentView;
    }
	
	/**
	 * Only request code 0 is recognised, and that case is only logged; any other code passes
	 * through the switch with no effect.
	 */
	@Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) 
    {
		super.onActivityResult( requestCode, resultCode, data );
		
    	Log.i( logTag, "Fragment onActivityResult. RequestCode = " + requestCode + " .Result Code = " + resultCode );
    	
    	switch( requestCode )
    	{
    		case 0:
    		{
    			Log.i( logTag, "Email Result Received" );
    			
    		}
    		break;
    	}
    }
	
	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		
		// If bindService reports failure, serviceBound stays false, so the next attach tries again
		// and onDestroy does not unbind.
		if( !serviceBound )
		{
			Intent intent = new Intent( activity, DataService.class );
			serviceBound = activity.bindService( intent, serviceConnection, Context.BIND_AUTO_CREATE );
		}
		
		try
        {
            // The host activity must implement DrinkDataListener; otherwise a ClassCastException
            // naming the activity is thrown.
            listener = (DrinkDataListener)activity;
        }
        catch( ClassCastException e )
        {
            throw new ClassCastException( activity.toString() + "must implement callback OnFavoritesClickListener." );
        }
		
		// New locks and a new handler are made on every attach, all tied to this fragment, the
		// object the loader and DrinkServiceConnection synchronize on; the Facebook listener, by
		// contrast, is created once and kept.
		readyWaiter = new WaitNotifyLock( this );
		bindWaiter = new WaitNotifyLock( this );
		handler = new Handler( new DrinkMessageHandler( this ) );
		
		if( facebookListener == null )
		{
			facebookListener = new FacebookShareListener( this );
		}
	}
	
	/**
	 * The name is read under the key "com.LEO.Mr_Bartender.Drink Name"; without arguments it keeps
	 * whatever new Drink() set. The loader's constructor starts its thread at once, before any
	 * view exists, and that thread waits on the locks made in onAttach.
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		final Bundle args = getArguments();
		if( args != null )
		{
			drink.name = args.getString( "com.LEO.Mr_Bartender.Drink Name" );
		}

		drinkLayoutThread = new DrinkLayoutInfoLoader( this, drink.name );
	}
	
	/* Checks if external storage is available for read and write */
	boolean isExternalStorageWritable() 
	{
	    // Returns true only for the mounted state; a read-only mount reports a different state and
	    // so returns false.
	    String state = Environment.getExternalStorageState();
	    if( Environment.MEDIA_MOUNTED.equals( state ) ) 
	    {
	        return true;
	    }
	    return false;
	}
	
	// Wakes the loader thread waiting for the data service to become ready.
	public void notifyReady() 
	{
		// Takes the same monitor the loader holds while it waits on readyWaiter, so the signal is
		// not sent outside that lock.
		synchronized( this )
		{
			readyWaiter.signal();
		}
	}
	
	@Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	// Unbinds only if the bind in onAttach succeeded, and clears the flag so a second call
    	// does nothing.
    	if( serviceBound )
        {
    		getActivity().unbindService( serviceConnection );
    		serviceBound = false;
        }
    }
	
	@Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        
    	adjustDrinkImageSize();
    }

	/**
	 * ViewSwitcher factory: each call creates a new TextView in the medium body text style, so
	 * every child the switcher asks for looks the same.
	 */
	@Override
	public View makeView()
	{
	    TextView t = new TextView( getActivity() );
	    t.setTextAppearance( getActivity(), R.style.ScreenBodyText_Medium );
	    return t;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
    
	@Override
    public void onResume()
    {
        super.onResume();
    }
	
	@Override
	public void onDetach()
	{
		super.onDetach();
		
		// Clean up the thread from loading the image.
		if( drinkLayoutThread != null )
        {
			// The interrupt wakes the loader if it is blocked in either await, and quitting the
			// looper ends Looper.loop() once the thread has reached it; join can only return after
			// that.
			drinkLayoutThread.thread.interrupt();
			drinkLayoutThread.handler.getLooper().quit();
			try
			{
				// Blocks the main thread until run() returns; if the main thread is interrupted
				// while waiting, the exception is logged and the field is still cleared.
				drinkLayoutThread.thread.join();
			}
			catch( InterruptedException e )
			{
				Log.e( logTag, "Android Activity forced to unjoin. Exception = " + e.toString() );
			}
			drinkLayoutThread = null;
        }
	}
}
