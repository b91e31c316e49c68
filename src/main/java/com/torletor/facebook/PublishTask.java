/*
 * Posts a message through the owning FacebookShare on a background thread, logging any exception
 * instead of propagating it.
 */
package com.torletor.facebook;

import android.content.Context;
import android.os.AsyncTask;

class PublishTask extends AsyncTask<Void, Void, Void> {
	final FacebookShare owner;
	private final String message;
	private final Context appContext;
	
	public PublishTask(FacebookShare owner, String message, Context context) {
		this.owner = owner;
		this.message = message;
		// Only the application context is kept, not the caller's own context.
		appContext = context.getApplicationContext();
	}
			        
			    	@Override
	    	protected Void doInBackground(Void... v) {
	    		publish();
	    		return null;
	    	}
	    	
	    	protected void publish() {
	    		try {
	    			owner.postMessage(message, appContext);
	    		} catch (Exception e) {
			    	DebugLog.log("Facebook-publish", e.getMessage());
				}
	    	}
	    	
	    	@Override
	    	protected void onPostExecute(Void v) {
	    		clearPending();
	    	}
	    	
	    	protected void clearPending() {
				// Runs on the main thread once publishing ends, failed or not, and clears the
				// owner's publishTask reference while holding the owner's monitor.
				synchronized (owner) {
					owner.publishTask = null;
				}
			}
	    }
