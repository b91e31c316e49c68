/*
 * Handler callback that DatabaseThread uses to act on the type carried in each message's object,
 * which must be a Message2. Update and resynch broadcast that they have started and then call
 * loadDrinks with the highest version the database holds; the plain load goes straight to the
 * common ending, loadData, which every known type reaches.
 */
package com.LEO.Mr_Bartender;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

/**
 * Runs DataService's database work on DatabaseThread: the first load, the check for updates from
 * the server, and the resynch from the bundled database. Each ends with the data loaded broadcast.
 */
class DatabaseProcessThreadCallback implements Handler.Callback {
    final DatabaseThread thread;

    DatabaseProcessThreadCallback(DatabaseThread thread) {
        this.thread = thread;
    }

    @Override
    public boolean handleMessage(Message msg) {
        DataService service = thread.service;
        switch (((Message2) msg.obj).type) {
            case MSG_LOAD_DATABASE:
                break;
            case MSG_UPDATE_DATABASE:
                service.sendBroadcast(new Intent("com.LEO.Mr_Bartender.SERVICE_CHECKING_FOR_UPDATES"));
                thread.loadDrinks(service.drinkDatabase.getMaxVersion());
                break;
            case MSG_RESYNCH_DATABASE:
                service.sendBroadcast(new Intent("com.LEO.Mr_Bartender.SERVICE_RESYNCHING_DATABASE"));
                // restoreUserData keeps only the favourites the bundled database has; those of
                // drinks from the server are set again once the server's drinks are back.
                ArrayList favorites = service.drinkDatabase.getFavoriteDrinkNames();
                // The names are read before restoreUserData runs, since afterwards the favourites
                // of server-only drinks are gone.
                service.drinkDatabase.restoreUserData();
                thread.loadDrinks(service.drinkDatabase.getMaxVersion());
                for (Object name : favorites) service.drinkDatabase.setFavorite((String) name, true);
                break;
            default:
                Log.w("DatabaseProcessThread", "Unknown database message " + msg.obj);
                // An unknown type returns before loadData, so no data loaded broadcast follows it.
                return true;
        }
        thread.loadData();
        return true;
    }
}
