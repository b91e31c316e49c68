/*
 * Puts a banner view into the given layout and hands it a d_2 built from the last known network
 * location. It also offers a check for "admob" entries in a hosts file, a blocking dialog for when
 * that check is true, and a teardown call. All setup runs from the constructor, so the layout
 * gains the banner as soon as the manager is created.
 */
package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.ads.d_2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;

public class AdBannerManager {
	private com.google.ads.h adView = null;
	Activity activity = null;
	
	AdBannerManager(Activity newActivity, LinearLayout layoutWithAd){
		setUp(newActivity, layoutWithAd);
	}
	
	private void setUp(Activity newActivity, LinearLayout layoutWithAd) {
		activity = newActivity;

		adView = new com.google.ads.h(newActivity, com.google.ads.g.b, "YOUR_ADMOB_PUBLISHER_ID");	// Banner size and publisher ID
		layoutWithAd.addView(adView);
		LocationManager lm = (LocationManager)newActivity.getSystemService(Context.LOCATION_SERVICE);
		// getLastKnownLocation returns null when the network provider has no cached fix, and that
		// null is passed on to the request unchanged.
		Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);			
		d_2 adRequest = new d_2();
		// The listener is given this manager, so its callbacks can reach the activity stored
		// above.
		adView.setAdListener(new AdLoadListener(this));
		adRequest.a(loc);
		adView.a(adRequest);
		
	}


	/**
	 * The dialog is not cancelable, so Back cannot dismiss it and the user has to leave the app.
	 */
	final void showAdBlockedDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Ad Block Detected");
		builder.setMessage("You must have ads in order to use this application. " +
				"Please force stop the application, enable advertising, then reopen app. Thank you.\n~Sam");
		builder.setIcon(R.drawable.icon);
		builder.setCancelable(false);
		builder.create().show();				
	}
	/**
	 * Reads the file line by line and returns true at the first line containing "admob". The match
	 * is a case-sensitive substring, so a comment line holding the word also counts. A missing or
	 * unreadable file is logged, and the method returns false.
	 */
	final boolean isAdBlockerActive(){
		try{
			BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream("etc/hosts")));
			String line;
			while((line=br.readLine())!=null){
				if(line.contains("admob")){
					br.close();
					return true;
				}
			}
			br.close();
		}
		catch(UnknownHostException e){
			Log.e("Mr. Bartender", "Admob has unknown host exception: " + e.toString());
		}
		catch(IOException e){
			Log.e("Mr. Bartender", "Admob has exception: " + e.toString());
		}
		return false;
	}
	public void destroy(){
		// Does nothing when no ad view was ever created.
		if(adView != null) adView.b();
	}
}
