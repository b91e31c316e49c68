/*
 * Opens the camera screen when the add control is tapped. A BartenderCameraFragment is wrapped as
 * an ADD request tagged "CAMERA_EMAIL", and a FragmentShowTask for it is posted to the tapped
 * view's queue.
 */
package com.LEO.Mr_Bartender;

import android.support.v4.app.Fragment;
import android.view.View;

class AddDrinkClickListener implements View.OnClickListener {

    final HomeFragment host;

    AddDrinkClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = new BartenderCameraFragment();
        FragmentRequest fragRequest = new FragmentRequest(host, ScreenType.ADD, fragment, "CAMERA_EMAIL");
        v.post(new FragmentShowTask(host, fragRequest));
    }
}
