/*
 * Plays short sound effects through one shared instance that caches MediaPlayers keyed by raw
 * resource id, kept in load order. The constructor preloads six sounds and reads the saved mute
 * setting. playSound, stopSound and unloadSound look entries up by id, while setMuted and
 * toggleMute stop everything and persist the new setting. After a player is stopped it is flagged,
 * so the next play prepares it again before starting.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SoundPlayer
{
	/**
	 * The same string names both the preferences file and the key inside it.
	 */
	final String muteKey = "Mr_Bartender_Mute_Option"; 
//constructors

	private SoundPlayer(ContextWrapper c)
	{
		// Assigned first because each SoundEntry built by loadSound reads context from this
		// object.
		context  = c;
		loadSound(R.raw.bartender);
		loadSound(R.raw.glass_clink_1);
		loadSound(R.raw.glass_clink_2);
		loadSound(R.raw.glass_clink_3);
		loadSound(R.raw.shaker);
		loadSound(R.raw.applause);
		prefs = context.getSharedPreferences(muteKey, Context.MODE_PRIVATE);
		muted = prefs.getBoolean(muteKey, false);
	}
	
    
//static variables
	private static SoundPlayer instance = null;

//instance variables
	ContextWrapper context;
    private HashMap sounds = new HashMap();
    private ArrayList soundOrder = new ArrayList();
    private boolean muted = false;
    SharedPreferences prefs;
	
	
//static methods
    public static SoundPlayer getInstance(ContextWrapper c)
	{
		// Only the first caller's application context is kept; later calls ignore their argument.
		if (instance == null)
		{
			instance = new SoundPlayer((ContextWrapper) c.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Flips the mute state, which also stops all sounds, and shows a toast with the new state.
	 */
	public static void toggleMute(Context context)
	{
		getInstance((ContextWrapper)context).setMuted(!getInstance((ContextWrapper)context).isMuted());
		android.widget.Toast.makeText(context, getInstance((ContextWrapper)context).isMuted()?"Sound Off":"Sound On", android.widget.Toast.LENGTH_SHORT).show();
	}
	
//instance methods
	private void releaseAll()
	{
		// Loops over a copy because unloadSound removes ids from soundOrder during the loop.
		ArrayList tempSoundsOrder =  (ArrayList)soundOrder.clone();			
		for (int i = 0; i < tempSoundsOrder.size(); ++i)
		{
			unloadSound((Integer)tempSoundsOrder.get(i));
		}
	}
	
	private boolean loadSound(Integer reference)
	{
		boolean returnValue = true;
		
		try
		{
			// Holds at most eight: with eight loaded, the oldest is released and removed, and
			// adding the new one brings the count back to eight.
			if(sounds.size() > 7)
	    	{
	    		//a small cache of loaded sounds will do for now.
	    		((SoundEntry)sounds.get(soundOrder.get(0))).player.release();
	    		sounds.remove(soundOrder.get(0)); 
	    		// The int argument removes by index here, unlike unloadSound, which removes by
	    		// Integer value.
	    		soundOrder.remove(0);
	    	}
	    		
	    	sounds.put(reference, new SoundEntry(this, reference));
	    	soundOrder.add(reference);		
		}
        catch(Exception ex)
        {
            ex.printStackTrace();
            // If this fails, the sound is missing from the cache and the call returns false.
            returnValue = false;
        }
        
        return returnValue;
	}
	
	/**
	 * Stops every loaded sound in load order.
	 */
	void stopAll()
	{
		ArrayList tempSoundsOrder =  (ArrayList)soundOrder.clone();			
		for (int i = 0; i < tempSoundsOrder.size(); ++i)
		{
			stopSound((Integer)tempSoundsOrder.get(i));
		}		
	}

	public void setMuted(boolean mute)
	{
		muted = mute;
		stopAll();
		prefs.edit().putBoolean(muteKey,mute).commit();
	}
	/**
	 * Returns false when muted, when the id is not loaded or when that sound is already playing. A
	 * player stopped earlier is prepared again first, because a MediaPlayer must be prepared after
	 * stop() before start().
	 */
	boolean playSound(Integer reference)
	{
        boolean returnValue = false;
        
        if (isMuted()) return returnValue;
        
        try
        {
	        SoundEntry entry = (SoundEntry)sounds.get(reference);
	        if (entry != null && !entry.player.isPlaying())
	        {
	        	
	    		if (entry.needsPrepare)
	    		{
	    	        entry.player.prepare();
	    	    	entry.needsPrepare = false;
	    		}
	    	    entry.player.start();
	        	entry.finished = false;
	            returnValue = true;
	        }       
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex) 
        {
        	ex.printStackTrace();
		}
        
        return returnValue;
	}
	
	public Boolean isMuted()
	{
		return muted;
	}
	boolean stopSound(Integer reference)
	{
        boolean returnValue = false;
        
        try
        {          
	        SoundEntry entry = (SoundEntry)sounds.get(reference);
	        // Skips entries already stopped, so a second stop returns false and needsPrepare stays
	        // set until the next play.
	        if (entry != null && !entry.needsPrepare)
	        {
	        	entry.player.stop();
	        	entry.needsPrepare = true;
	        	entry.finished = false;
	        	returnValue = true;
	        }
       
        }
        catch (IllegalStateException ex)
        {
            ex.printStackTrace();    	
        }      
        
        return returnValue;
	}
	
	boolean unloadSound(Integer reference) 
	{
        SoundEntry entry = (SoundEntry)this.sounds.get(reference);
        if (entry == null) return false;
        entry.player.release();
        sounds.remove(reference);
        // The Integer argument selects remove(Object), deleting the id itself rather than the
        // element at that index.
        soundOrder.remove(reference);
        return true;
	}

	SoundEntry getEntry(Integer reference)
	{
        return (SoundEntry)this.sounds.get(reference);
	}
	
	
	/**
	 * Releases every cached player if the object is collected.
	 */
	@Override
	protected void finalize()
	{
		releaseAll();
	}
 
}
