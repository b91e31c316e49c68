/*
 * Receiver that keeps the Favorites list current: it reloads at once when the fragment is added
 * and has a view, and otherwise marks the fragment to reload later.
 */
package com.LEO.Mr_Bartender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the Favorites list on each broadcast it is registered for; without a view it asks for a
 * reload when the list is next shown.
 */
class DataBroadcastReceiver extends BroadcastReceiver {
    final FavoritesFragment fragment;

    DataBroadcastReceiver(FavoritesFragment favoritesFragment) {
        fragment = favoritesFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks are needed here, because getActivity is used next and the loader needs the
        // list's view.
        if (fragment.getView() != null && fragment.isAdded()) {
            // The loader sets the list's adapter, so it runs through runOnUiThread.
            fragment.getActivity().runOnUiThread(new FavoritesListLoader(fragment));
        } else {
            fragment.requestReload();
        }
    }
}
