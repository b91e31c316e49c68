/*
 * Click listener that sends an ACTION_VIEW intent for a fixed web address through the Home
 * fragment, leaving the choice of browser to the system.
 */
package com.LEO.Mr_Bartender;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's Facebook page in the browser.
 */
class FacebookClickListener implements View.OnClickListener {

    final HomeFragment host;

    FacebookClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.example/mixwellstudio")));
    }
}
