package com.LEO.Mr_Bartender;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.LEO.ui.ActionException;

/**
 * Runs on its own thread with a Looper. It waits for the data service, loads the image and data,
 * then fetches likes and dislikes, posting each result to the fragment's handler.
 */
class DrinkLayoutInfoLoader implements Runnable
{
	private final String threadName = "CreateDrinkLayoutInfoThread";
	Thread thread;
	/**
     * Handler attached to this thread's message queue.
     */
    public Handler handler = null;
    final DrinkDisplayFragment fragment;
    
    WebDataCalls jsonFetcher = new WebDataCalls();
    Drink drink = new Drink();
	
	DrinkLayoutInfoLoader( DrinkDisplayFragment newFragment, String name )
	{
		fragment = newFragment;
		drink.name = name;
		// Create helper thread.
		thread = new Thread( this, threadName );
		thread.start();
	}
	
	// Load the drink data on the helper thread and post the results to the fragment's handler.
	@Override
	public void run()
	{
		// A Looper must be prepared before a Handler can be created on this thread.
		Looper.prepare();
		
		handler = new Handler( new DrinkLikeabilityCallback( this ) );

		synchronized( fragment )
		{
			// Check binded service.
	    	if( fragment.dataService == null )
	    	{
	    		// Wait for the data service to bind.
	    		try
	    		{
	    			// An interrupt from onDetach ends the thread here without loading anything.
	    			fragment.bindWaiter.await();
	    		} 
	    		catch( InterruptedException e )
	    		{
	    			Log.w( threadName, "Thread Interrupted on data service to bind, Force exit from rum." );
	    			return;
	    		}
	    	}
		}
		
		synchronized( fragment )
		{
			LoadState state = fragment.dataService.state.get();
			// The READY wait is skipped when the service is already ready, so it can't hang on a
			// signal that already came.
			if( state != LoadState.READY )
			{
				try
				{
					fragment.readyWaiter.await();
				}
				catch( InterruptedException e )
				{
					Log.w( threadName, "Thread Interrupted, Force exit from rum." );
					return;
				}
			}
		}
		
    	// A null URL means no image is known. The bundled placeholder is shown and the camera is
    	// requested.
    	String imageName = fragment.dataService.drinkCatalog.imageNameOf( drink.name ); 
        if( imageName == null )
        {
        	// Set default running image.
        	String imageResourceName = "Martini_Image_Needed.png";
    		InputStream ims = null;
    		try 
    		{
    			ims = fragment.getActivity().getAssets().open( imageResourceName );
    			// decode the image as a Bitmap
    			drink.image = BitmapFactory.decodeStream(ims);
    			ims.close();
    		}
    		catch( IOException e )
    		{
    			// If the asset fails to open, drink.image stays unset, but the message is still
    			// sent.
    			Log.e( threadName, "Unable to Load Picture: " + imageResourceName );
    		}
            drink.imageUrl = imageResourceName;
            
            // Use handler call, send image info and send __launch camera__
            Message message = fragment.handler.obtainMessage( DisplayMessage.MSG_SHOW_DRINK_IMAGE.getCode(), drink.image );
    		// Launch the camera to add a better image.
    		Bundle imageData = new Bundle();
    		imageData.putBoolean( "LaunchCamera", true );
    		message.setData( imageData );
            fragment.handler.sendMessage( message );
        }
        else
        {
            drink.imageUrl = imageName;
        	// Start downloading the drink image.
            new DownloadImageThread( fragment, imageName );
        }
        
        // The drink is added to the service before the display message is sent.
        fragment.dataService.loadDrinkDetails( drink );
		fragment.handler.sendMessage( fragment.handler.obtainMessage( DisplayMessage.MSG_SHOW_DRINK_DATA.getCode(), Drink.copyOf( drink ) ) );
        
    	//communication, do last.
	    boolean communicated = true;
	    try 
    	{
    		final String response = jsonFetcher.fetchLikeDislike( drink.name );

            // Parse the JSON reply.
            JSONArray jsonarray = new JSONArray( response );
            // With several entries the last one wins. An empty array leaves the counts unchanged
            // and still counts as communicated.
            for( int i = 0; i < jsonarray.length(); i++ )
            {
                JSONObject jsonobject = jsonarray.getJSONObject( i );
            	drink.likes = jsonobject.getInt( "number_of_likes" );
            	drink.dislikes = jsonobject.getInt( "number_of_dislikes" );
            }
    	}
    	catch( ActionException e )
    	{
        	Log.e( threadName, "HTTP Connection Issue, Unable to get drink likeability" );
        	communicated = false;
    	}
    	catch( JSONException e )
    	{
        	Log.e( threadName, "JSON parsing error, unable to get drink likeability." );
        	communicated = false;
        }
    	catch( Exception e )
    	{
        	Log.e( threadName, "General Exception Caught. Unable to get drink likeability." );
        	communicated = false;
        }
    	
    	// Send the likeability data, or report the communication error.
    	if( communicated )
        {
    		fragment.handler.sendMessage( fragment.handler.obtainMessage( DisplayMessage.MSG_SHOW_LIKEABILITY_DATA.getCode(), drink.likes, drink.dislikes ) );
        }
    	else
    	{
    		fragment.handler.sendMessage( fragment.handler.obtainMessage( DisplayMessage.MSG_COMMUNICATION_ERROR_LIKEABILITY.getCode() ) );
    	}
		
		// This keeps the thread serving its handler until onDetach quits the looper.
		Looper.loop();
	}
}
