package com.LEO.Mr_Bartender;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class DataService extends Service {
	
	public AtomicReference<LoadState> state;
	private final IBinder binder;
	private final String logTag = "DataService";
	WebDataThread webWorker = null;
	private DatabaseThread databaseWorker = null;
	DatabaseHelper drinkDatabase = null;//Drink database on local storage				
	public DrinkCatalog drinkCatalog = null;	
	public DrinkRanking topDrinksRanking = null;
	private NotificationManager notificationManager;//Notification manager for the upload progress updates	
	Handler handler;
	
	public DataService(){
		// The service starts in the OFF state; onStartCommand moves it to LOADING or UPDATING.
		state = new AtomicReference<LoadState>(LoadState.OFF);
		binder = new DataServiceBinder(this);		
	}//end DataService()
	
	void showNotification(UploadStatus status, Intent intent) {
    	CharSequence text = "Uploading Drink...";

    	Notification notification;
    	Intent notificationIntent;
    	PendingIntent contentIntent;
    	
        switch(status){
	        case UPLOADING:
		    	notification = new Notification(R.drawable.notification_48, text,
		                System.currentTimeMillis());
		    	notification.flags |= Notification.FLAG_ONGOING_EVENT;
		    	notification.contentView =  new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_uploading);
		    	//Flags means that this activity will replace the current one, if it previously existed... in essence it is NOT a new activity
		    	notificationIntent = new Intent(this, Mr_Bartender_Activity_Main.class);
		    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	// Request code 0 with FLAG_UPDATE_CURRENT makes all three cases share one
		    	// PendingIntent, so the extras from the latest call replace earlier ones.
		    	contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		    	notification.contentIntent = contentIntent;
		    	notification.contentView.setImageViewResource(R.id.NotificaitonImageView, R.drawable.icon);
		    	notification.contentView.setTextViewText(R.id.NotificationTextView, "Uploading Drink Name");
		    	// Indeterminate bar; the max of 100 and progress of 0 are ignored while
		    	// indeterminate is true.
		    	notification.contentView.setProgressBar(R.id.NotificationProgressBar, 100, 0, true);//TODO:Add real progress
		    	// Send the notification.
		        notificationManager.notify(R.string.notification, notification);
	    		break;
	        case COMPLETED:
	        	notification = new Notification(R.drawable.notification_48, "Upload Complete",
		                System.currentTimeMillis());
		    	notification.contentView =  new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_complete);
		    	notificationIntent = new Intent(this, Mr_Bartender_Activity_Main.class);
		    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	// Precondition for COMPLETED and UPLOAD_FAILED: intent must be non-null and carry
		    	// extras, including the drink name key read below.
		    	notificationIntent.setAction(intent.getAction());
                notificationIntent.putExtras(intent.getExtras());
		    	contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		    	notification.contentIntent = contentIntent;
		    	notification.contentView.setImageViewResource(R.id.NotificaitonImageView, R.drawable.icon);
		    	notification.contentView.setTextViewText(R.id.NotificationTitleTextView, "Drink Upload Complete");
		    	
		    	String drinkName = intent.getExtras().getString("com.LEO.Mr_Bartender.Update Drink Name");
		    	notification.contentView.setTextViewText(R.id.NotificationMsgTextView, drinkName);
		    	Date date = new Date();	    	
		    	// A fixed English short time format is used regardless of device locale, e.g.
		    	// "3:05 PM".
		    	notification.contentView.setTextViewText(R.id.NotificationTimeTextView, DateFormat.getTimeInstance(DateFormat.SHORT, Locale.ENGLISH).format(date));
		    	// Assigned rather than OR-ed, so this notification is dismissed when tapped and is
		    	// never marked ongoing.
		    	notification.flags = Notification.FLAG_AUTO_CANCEL;
		    	notificationManager.notify(R.string.notification, notification);
	    		break;
	        case UPLOAD_FAILED:
	        	notification = new Notification(R.drawable.notification_error_48, "Upload Failed",
		                System.currentTimeMillis());
		    	notification.contentView =  new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_complete);
		    	notificationIntent = new Intent(this, Mr_Bartender_Activity_Main.class);
		    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	notificationIntent.setAction(intent.getAction());
                notificationIntent.putExtras(intent.getExtras());
		    	contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		    	notification.contentIntent = contentIntent;
		    	notification.contentView.setImageViewResource(R.id.NotificaitonImageView, R.drawable.icon);
		    	notification.contentView.setTextViewText(R.id.NotificationTitleTextView, "Drink Upload Failed");
		    	
		    	String failedDrinkName = intent.getExtras().getString("com.LEO.Mr_Bartender.Update Drink Name");
		    	notification.contentView.setTextViewText(R.id.NotificationMsgTextView, failedDrinkName);
		    	Date now = new Date();
		    	notification.contentView.setTextViewText(R.id.NotificationTimeTextView, DateFormat.getTimeInstance(DateFormat.SHORT, Locale.ENGLISH).format(now));
		    	notification.flags = Notification.FLAG_AUTO_CANCEL;
		    	notificationManager.notify(R.string.notification, notification);
	    		break;
    	}//end switch
       
    }//end showNotification()
	
	public ArrayList getDrinksInRange(int startIndex, int count){
		return drinkDatabase.getDrinksInRange(startIndex, count);
	}
	
	public ArrayList getDrinksInCategory(int categoryNumber, boolean imagesOnly){
		return drinkDatabase.getDrinksInCategory(categoryNumber, imagesOnly);
	}
	
	public ArrayList<String> getCategoryNames(){
		return drinkDatabase.getDrinkCategories();
	}
	
	public ArrayList searchDrinks(String name){
		// Needs drinkCatalog to be set; the images-only filter comes from it, as in filterDrinks,
		// getAvailableDrinks and setImageOption.
		return drinkDatabase.searchDrinksByName(name, drinkCatalog.isFiltered());
	}
	
	public ArrayList filterDrinks(ArrayList ingredients){
		return drinkDatabase.getDrinksByIngredients(ingredients, drinkCatalog.isFiltered());
				
	}
	
	public void loadDrinkDetails(Drink drink){
		drinkDatabase.loadDrinkDetails(drink);
	}
	
	public void setFavorite(String name,  boolean isFavorite){
		drinkDatabase.setFavorite(name, isFavorite);
	}
	
	public void setLikeability(String drinkName, boolean isLiked, boolean isRemove){
		drinkDatabase.setLikeability(drinkName, isLiked, isRemove);
	}
	
	public void loadIngredientsForCategory(ArrayList ingredients, String category){
		drinkDatabase.loadIngredientsForCategory(ingredients, category);
	}
	
	public void setImageOption(boolean imagesOnly){
		// Only an actual change shows the toast and writes the preference; setting the same value
		// again does nothing.
		if(drinkCatalog.isFiltered() != imagesOnly){
			drinkCatalog.setFiltered(imagesOnly);
			
			//Show a toast to let the user know what's going on.
			String message = "";
			
			if( imagesOnly == true){
				message = "Images Only";
			}
			else{
				message = "All Drinks";
			}

			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			
			//Save the user's preference
			SharedPreferences prefs = getSharedPreferences("Mr_Bartender_Image_Option", MODE_PRIVATE);
			SharedPreferences.Editor editor =  prefs.edit();
			editor.putBoolean("Mr_Bartender_Image_Option", imagesOnly);
			// commit() writes synchronously on the calling thread.
			editor.commit();
		}
		
	}
	
	public ArrayList getDrinkClassics(boolean imagesOnly){
		return drinkDatabase.getDrinkClassics(imagesOnly);
	}
	
	public void clearUserHas(){
		drinkDatabase.clearUserHas();
	}
	
	public void uploadDrink(Drink drink){
		
		WorkMessage message = new WorkMessage();
		message.type = MessageType3.MSG_UPLOAD_DRINK_DATA;
		message.drink = drink;
		
		// Queued to the web worker thread, so the call returns before the upload starts. The work
		// type travels in the message object with what = 0.
		Message msg = webWorker.handler.obtainMessage(0, message);
		webWorker.handler.sendMessage(msg);
		
	}//end uploadDrink()
	
	public void setCategoryUserHas(String category, boolean userHas){
		drinkDatabase.setCategoryUserHas(category, userHas);
	}
	
	//Fills the list with the kitchen's categories.
	public void loadCategories(ArrayList categories){
		drinkDatabase.loadCategories(categories);
	}

	public String[] getIngredientDetails(String ingredient) {
		return drinkDatabase.getIngredientDetails(ingredient);
	}
	
	public int countCategoryIngredients(String category){
		return drinkDatabase.countCategoryIngredients(category);
	}
	
	public ArrayList getAvailableDrinks(){
		return drinkDatabase.getAvailableDrinks(drinkCatalog.isFiltered());
	}
	
	public void setIngredientUserHas(String ingredient, boolean userHas){
		drinkDatabase.setIngredientUserHas(ingredient, userHas);
	}
	
	public int countUserHasIngredients(){
		return drinkDatabase.countUserHasIngredients();
	}
	
	public boolean hasDrink(String drinkName){
		return drinkDatabase.drinkExists(drinkName);
	}
	
	public ArrayList getFavoriteDrinks(){
		return drinkDatabase.getFavoriteDrinkNames();
	}
	
	public void downloadTopDrinks(){
	    //Send a message to the upload worker, telling it to download the top drinks.
	    WorkMessage message = new WorkMessage();
		message.type = MessageType3.MSG_DOWNLOAD_TOP_DRINKS;
		
		// Same hand-off as uploadDrink: the download runs later on the web worker thread.
		Message msg = webWorker.handler.obtainMessage(0,message);
		webWorker.handler.sendMessage(msg);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * Called when the service starts up.
	 * Initializes the upload worker and database worker.
	 * Blocks until both threads have initialized to loopers.
	 */
	@Override
	public void onCreate(){
		
		// Handler on the main looper, for work that must run on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		
		drinkDatabase = new DatabaseHelper(getApplicationContext());
	
		//Initialize the notification display system.
	    notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		//Start up the upload thread.
		webWorker = new WebDataThread(this);
		
		//Start up the database thread.			
		databaseWorker = new DatabaseThread(this);
		
		//Make sure the threads are ready for work
		while(webWorker.handler == null || databaseWorker.handler == null){
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Log.e(logTag, "onCreate() interrupted!");
			}
		}
		
	}//end onCreate()
	
	@Override
	public void onDestroy(){		
		
		// The upload thread is interrupted before its looper quits; quitting drops any messages
		// still queued.
		if(webWorker != null){
			//Shutdown the upload thread.
			webWorker.thread.interrupt();
			webWorker.handler.getLooper().quit();
		}
		
		// The database looper is only quit, not interrupted, so its queued messages are dropped.
		if(databaseWorker != null){
			//Quits the loop associated with the worker.
			databaseWorker.handler.getLooper().quit();	
		}
		
	}//end onDestroy()
	
	/**
	 * Use this to tell the service what tasks to perform.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A sticky service restarted by the system gets a null intent, so a restart falls back to
		// loading the database.
		if(intent == null){
			//Default construction is to load the database.			
			intent = new Intent().setAction("com.LEO.Mr_Bartender.SERVICE_LOAD_DATABASE");			
		}
		
		Log.i(logTag, "Received start id " + startId + ": " + intent);
		
		if(intent.getAction().contentEquals("com.LEO.Mr_Bartender.SERVICE_LOAD_DATABASE")){
			// The load is queued only while drinkCatalog is still null. Repeated load actions after
			// that leave the state unchanged and send nothing.
			if(drinkCatalog == null){
				//Update the load state.
				state.set(LoadState.LOADING);
		    	//Set up the database.			    	
		        SimpleMessage message = new SimpleMessage();
		        message.type = MessageType3.MSG_LOAD_DATABASE;
		        
		        Message msg = databaseWorker.handler.obtainMessage(0, message);
		        databaseWorker.handler.sendMessage(msg);
			}
			
		}
		else if(intent.getAction().contentEquals("com.LEO.Mr_Bartender.SERVICE_UPDATE_DATABASE")){
			//Update the load state.
			state.set(LoadState.UPDATING);
			//Ask the database worker to update the database.			    	
	        SimpleMessage message = new SimpleMessage();
	        message.type = MessageType3.MSG_UPDATE_DATABASE;
	        
	        Message msg = databaseWorker.handler.obtainMessage(0, message);
	        databaseWorker.handler.sendMessage(msg);
		}
		else if(intent.getAction().contentEquals("com.LEO.Mr_Bartender.SERVICE_RESYNCH_DATABASE")){
			//Update the load state.
			state.set(LoadState.UPDATING);
			//Ask the database worker to resynch the database.			    	
	        SimpleMessage message = new SimpleMessage();
	        message.type = MessageType3.MSG_RESYNCH_DATABASE;
	        
	        Message msg = databaseWorker.handler.obtainMessage(0, message);
	        databaseWorker.handler.sendMessage(msg);
		}
		
		//Keep the service running until it is explicitly stopped.
		return START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false means onRebind is never called; later binds go through onBind again.
		return false;
    }
	
}//end DataService
