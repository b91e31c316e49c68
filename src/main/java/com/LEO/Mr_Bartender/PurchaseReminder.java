/*
 * Counts app launches in private preferences. From the twentieth launch on, it shows a purchase
 * dialog once at least 30 days have passed since the stored start time, and then resets both the
 * counter and the start time. The dialog's positive button uses DialogOkListener and its negative
 * button NoOpDialogClickListener, and the activity is kept in a static field.
 */
package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class PurchaseReminder
{
	static Mr_Bartender_Activity_Main activity = null;
	
	public static void checkPurchaseReminder( Mr_Bartender_Activity_Main newActivity )
	{
	    SharedPreferences alarmPrefs = newActivity.getSharedPreferences( "Mr_Bartender_Purchased", Context.MODE_PRIVATE );
	    SharedPreferences.Editor editor = alarmPrefs.edit();
	    
	    // Increment the launch counter. Put it back in case there was no preference.
	    long launch_count = alarmPrefs.getLong( "app_purchase_date_last_reminder", 0 ) + 1;
	    // The counter is stored under "app_purchase_date_last_reminder" and the start time under
	    // "app_purchase_launch_count"; a first run stores 1 and the current time.
	    editor.putLong( "app_purchase_date_last_reminder", launch_count );
	    
        // Get date of first launch
	    Long date_firstLaunch = alarmPrefs.getLong( "app_purchase_launch_count", 0 );
	    if( date_firstLaunch == 0 )
	    {
	    	// Not set yet, start counting from now.
	        date_firstLaunch = System.currentTimeMillis();
	        editor.putLong( "app_purchase_launch_count", date_firstLaunch );
	    }
	    
	    // Both conditions must hold: 20 launches within 10 days still wait until day 30, and 30
	    // days with only a few launches still wait until launch 20.
	    if( launch_count >= 20 )
	    {
	    	// Remind at most once every 30 days.
	    	if( System.currentTimeMillis() >= date_firstLaunch + 2592000000L )
	    	{
	    		editor.putLong( "app_purchase_launch_count", System.currentTimeMillis() );
	    		editor.putLong( "app_purchase_date_last_reminder", 0 );
	            showPurchaseDialog( newActivity );
	    	}
	    }
	    
	    // commit writes synchronously, and it also saves the counter increment when no dialog is
	    // shown.
	    editor.commit();
	}
	
	public static void showPurchaseDialog( Mr_Bartender_Activity_Main newActivity )
    {
		// Stored in the static field before the builder uses it, so the reference remains after
		// this call returns.
		activity = newActivity;
		
        //Create an AlertDialog
    	String title = newActivity.getResources().getString( R.string.app_name );
        AlertDialog.Builder builder = new AlertDialog.Builder( activity );
        builder.setIcon( R.drawable.icon );
        builder.setTitle( "Purchase " + title );
        builder.setMessage( "Enjoy using Mr. Bartender? You can purchase Mr. Bartender for an ad free experience." );
        builder.setPositiveButton( "Purchase", new DialogOkListener() );
        builder.setNegativeButton( "Cancel", new NoOpDialogClickListener() );
        AlertDialog alert = builder.create();
        alert.show();
        return;
    }
}
