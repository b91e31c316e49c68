/*
 * Switches the main frame to a requested fragment once the bound DataService reports READY. Until
 * then it stores the request in host.pendingTask and shows the shared wait dialog. It runs on the
 * UI thread, posted there by the click and dialog listeners.
 */
package com.LEO.Mr_Bartender;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

class FragmentShowTask implements Runnable {

    final HomeFragment host;
    FragmentRequest request = null;

    FragmentShowTask(HomeFragment host, FragmentRequest request) {
        this.host = host;
        this.request = request;
    }

    @Override
    public void run() {
        if (host.dataService == null) {
            Log.e("Mr_Bartender_Main", "Bound Data service is null");
            return;
        }

        if (host.dataService.state == null) {
            Log.e("Mr_Bartender_Main", "Data Service States == null");
            return;
        }

        // Only READY goes ahead; any other load state defers the request. A deferred request
        // replaces any earlier pending one, so only the latest is kept.
        if (host.dataService.state.get() == LoadState.READY) {
            if (request.getType() == ScreenType.RANDOM) {
                // RANDOM is not a screen; nothing to show
            } else {
                FragmentTransaction ft = this.host.getActivity().getSupportFragmentManager().beginTransaction();
                // Settings gets zoom animations and leaves the ad strip alone. Every other screen
                // makes the ad layout visible unless the purchased flag is set.
                if (request.getType() == ScreenType.SETTINGS) {
                    ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.zoom_in, R.anim.zoom_out);
                } else {
                    SharedPreferences settings = this.host.getActivity().getSharedPreferences("Mr_Bartender_Purchased", 0);
                    boolean isPurchased = settings.getBoolean("Mr_Bartender_Purchased", false);
                    if (!isPurchased) {
                        View layout = this.host.getActivity().findViewById(R.id.AdvertisingLinearLayout);
                        layout.setVisibility(View.VISIBLE);
                    }
                }

                ft.replace(R.id.MainFrameLayout, request.getFragment(), request.getTag());
                // Each switch is pushed onto the back stack under "MAIN", so Back returns to the
                // previous screen.
                ft.addToBackStack("MAIN");
                ft.commit();
            }
        } else {
            host.pendingTask = request;
            if (host.waitDialog == null) {
                host.waitDialog = new WaitDialogFragment();
            }
            host.waitDialog.setTargetFragment(host, 0);
            host.waitDialog.show(host.getActivity().getSupportFragmentManager(), "WaitDialog");
        }
    }
}
