/*
 * Broadcast receiver tied to one BrowseListFragment, refreshing that fragment's letters each time
 * the service's data loaded action arrives.
 */
package com.LEO.Mr_Bartender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the A-Z letter list when DataService reports the data loaded.
 */
class BrowseListDataReceiver extends BroadcastReceiver {
    final BrowseListFragment fragment;

    BrowseListDataReceiver(BrowseListFragment browseListFragment) {
        fragment = browseListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action the same filter might deliver is ignored.
        if ("com.LEO.Mr_Bartender.SERVICE_DATA_LOADED".equals(intent.getAction())) {
            fragment.reloadLetters();
        }
    }
}
