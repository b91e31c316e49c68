package com.LEO.Mr_Bartender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DataLoadedReceiver extends BroadcastReceiver {
    final BrowseLetterFragment fragment;
    
    DataLoadedReceiver (BrowseLetterFragment browseLetterFragment) {
        fragment = browseLetterFragment;
    }
    
    @Override
     public void onReceive(Context context, Intent intent) {
        // if the intent is to update drinks then update here
        String action = intent.getAction();
        // Every other action, including upload failures, is ignored.
        if (action.equals ("com.LEO.Mr_Bartender.SERVICE_DATA_LOADED")) {
            // Only load if the list has not been filled yet
            if (
                    (fragment.adapter == null)
            ) {
                // The loader sets the list's adapter, so it runs through runOnUiThread.
                fragment.getActivity().runOnUiThread(new BrowseLetterLoader(fragment));
            }
        }
    }
}
