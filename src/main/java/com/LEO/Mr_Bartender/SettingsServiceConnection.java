/*
 * Stores the bound DataService in the settings fragment's service field and clears it on
 * disconnect. When the fragment still has an activity, it also sets the images check box on the UI
 * thread.
 */
package com.LEO.Mr_Bartender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects the settings screen to DataService, then sets its images check box.
 */
class SettingsServiceConnection implements ServiceConnection {
    final SettingsFragment fragment;

    SettingsServiceConnection(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // The cast holds for the binder that DataService returns.
        fragment.service = ((DataServiceBinder) binder).getService();
        // The fragment may already be detached; with no activity, the check box is skipped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ImagesCheckBoxInitializer(fragment));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        fragment.service = null;
    }
}
