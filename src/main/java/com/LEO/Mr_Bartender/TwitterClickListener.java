/*
 * Each click starts an ACTION_VIEW intent for a fixed Twitter page through the host fragment, and
 * the system picks the app that handles it.
 */
package com.LEO.Mr_Bartender;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's Twitter page in the browser.
 */
class TwitterClickListener implements View.OnClickListener {

    final HomeFragment host;

    TwitterClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.example/mixwellstudio")));
    }
}
