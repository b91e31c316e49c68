/*
 * Runs the drink database work on its own looper thread, which the constructor starts. run
 * prepares the looper and a handler whose messages go to a DatabaseProcessThreadCallback. It then
 * opens the bundled database read-only and restores user data when the stored version is older
 * than the APK's, before looping. loadData builds the in-memory DrinkCatalog and announces it by
 * broadcast. loadDrinks fetches drinks from the web, saves them and queues their images with the
 * web worker. All shared state lives on the DataService.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.LEO.ui.ActionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DatabaseThread implements Runnable {

    /**
     * run reads service.drinkDatabase straight away, so the service needs it set before this
     * object is built.
     */
    Thread thread;
    final DataService service;
    private final String threadName;
    private final WebDataCalls webCalls;    
    /**
     * Stays null until run creates it on the new thread, so messages can only be sent after that
     * point.
     */
    public Handler handler;

    DatabaseThread(DataService dataService) {

        service = dataService;
        threadName = "DatabaseProcessThread";
        
        webCalls = new WebDataCalls();
        handler = null;

        thread = new Thread(this, threadName);
        thread.start();
    }

    /**
     * The catalog and filter flag are set before state becomes READY and the broadcast goes out,
     * so anyone seeing READY finds drinkCatalog filled.
     */
    final void loadData() {
        // Synchronized lists and concurrent maps are used because the catalog built from them is
        // read by the UI thread once READY is set.
        List<String> nameList = Collections.synchronizedList(new ArrayList<>());
        List<String> filteredNameList = Collections.synchronizedList(new ArrayList<>());
        ConcurrentHashMap<String, List<String>> drinkMap = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, List<String>> filteredDrinkMap = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, String> imageNames = new ConcurrentHashMap<>();
        //load the data from the database
        service.drinkDatabase.loadDrinkIndex(nameList, filteredNameList, drinkMap, filteredDrinkMap, imageNames);
        //update the data structures
        service.drinkCatalog = new DrinkCatalog(nameList, filteredNameList, drinkMap, filteredDrinkMap, imageNames);
        SharedPreferences imageSettings = service.getSharedPreferences("Mr_Bartender_Image_Option", Context.MODE_PRIVATE);
        // The image-option flag counts as false when the preference was never saved.
        service.drinkCatalog.setFiltered(imageSettings.getBoolean("Mr_Bartender_Image_Option", false));
        service.state.set(LoadState.READY);
        Log.i(threadName, "Send Data Loaded Broadcast");
        service.sendBroadcast(new Intent("com.LEO.Mr_Bartender.SERVICE_DATA_LOADED"));
    }

    /**
     * A missing key in any object throws and drops the whole batch, since saveDrinks runs only
     * after the loop; image downloads queued for earlier drinks stay queued.
     */
    final void loadDrinks(int latestVersion) {
        String sDrinks = "";
        try {            
            sDrinks = webCalls.fetchDrinkUpdates(latestVersion);
            ArrayList<Drink> drinks = new ArrayList<>();

            JSONArray drinkArray = new JSONArray(sDrinks);

            for (int i = 0; i < drinkArray.length(); i++) {
                JSONObject obj = drinkArray.getJSONObject(i);
                Drink drink = new Drink();

                drink.name = obj.getString("DN");
                drink.serverId = obj.getString("DD");
                // The six ingredient slots, S0 to S5, are added in that order whatever their
                // values, so each parsed Drink holds six entries.
                drink.ingredients.add(obj.getString("S0"));
                drink.ingredients.add(obj.getString("S1"));
                drink.ingredients.add(obj.getString("S2"));
                drink.ingredients.add(obj.getString("S3"));
                drink.ingredients.add(obj.getString("S4"));
                drink.ingredients.add(obj.getString("S5"));

                drink.imageUrl = obj.getString("DI");
                drink.category = obj.getString("DC1");
                drink.category2 = obj.getString("DC2");
                // getInt throws JSONException for a value that is not a number, which drops the
                // whole batch.
                drink.version = obj.getInt("LVU");
                drink.count = obj.getInt("DC");

                drinks.add(drink);

                // A drink with an empty image URL queues no download. The others send the image
                // name to the web worker's handler as the message object, with what 0.
                if (!drink.imageUrl.equalsIgnoreCase("")) {
                    WorkMessage message = new WorkMessage();
                    message.type = MessageType3.MSG_DOWNLOAD_DRINK_IMAGE;
                    message.imageName = drink.imageUrl;
                    service.webWorker.handler.sendMessage(service.webWorker.handler.obtainMessage(0, message));
                }
            }

            // An empty array saves nothing, and the log reports the database as up to date.
            if (drinks.size() > 0) {
                service.drinkDatabase.saveDrinks(drinks);
            } else {
                Log.i(threadName, "Database version up to date.");
            }
        } catch (ActionException ce) {
            Log.e(threadName, "HTTP Connection Issue, unable to check for update");
        } catch (JSONException je) {
            Log.e(threadName, "JSON parsing error, unable to update database.");
        } catch (Exception ex) {
            // Every Exception ends here and is only logged, so loadDrinks returns normally after
            // any of these failures.
            Log.e(threadName, "General Exception Caught. Unable to update database.");
        }
    }

    @Override
    public void run() {
        try {
            // The looper has to be prepared before the Handler is built, because the Handler binds
            // to this thread's looper.
            Looper.prepare();
            handler = new Handler(new DatabaseProcessThreadCallback(this));

            // A failed copy throws an Error, caught below, so the thread logs and ends without ever looping.
            service.drinkDatabase.prepareDatabase();

            try {
                service.drinkDatabase.openDatabase(SQLiteDatabase.OPEN_READONLY);
                service.drinkDatabase.prepareDatabase();
            } catch (SQLException sqlex) {
                throw sqlex;
            }

            //check version def vs database
            //pull any new drinks from def
            int databaseVersion = service.drinkDatabase.getDbVersion();
            Resources resources = service.getResources();
            // The bundled version is a string resource parsed as an integer. A non-numeric value
            // throws, and the outer catch ends the thread.
            int bundledVersion = Integer.valueOf(resources.getString(R.string.DatabaseNumber));

            // Example: a stored version of 3 and a bundled version of 5 triggers restoreUserData;
            // an equal or higher stored version skips it.
            if (databaseVersion < bundledVersion) {
                Log.i(threadName, "Database Update Needed (APK). Existing Database Version = "
                        + databaseVersion + ". Current Version: " + bundledVersion);
                service.drinkDatabase.restoreUserData();
                Log.i(threadName, "Database Update from APK Completed. New version: " + bundledVersion);
            } else {
                Log.i(threadName, "No Database Update from APK needed. Current Version: " + databaseVersion);
            }

            // Blocks here while it handles messages, so after setup this thread only runs handler
            // callbacks.
            Looper.loop();
        } catch (Throwable t) {
            Log.e(threadName, "Looper For thread " + threadName + " halted due to an error", t);
        }
    }
}
