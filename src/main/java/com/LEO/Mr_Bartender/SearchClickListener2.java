/*
 * Each click builds a request for a new SearchTabFragment and passes it to FragmentShowTask, which
 * is queued on the clicked view.
 */
package com.LEO.Mr_Bartender;

import android.view.View;

/**
 * Home's Search button: opens the search tabs under the tag "SEARCH".
 */
class SearchClickListener2 implements View.OnClickListener {

    final HomeFragment host;

    SearchClickListener2(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // A fresh SearchTabFragment is made on every click; none is reused.
        FragmentRequest fragRequest = new FragmentRequest(host, ScreenType.SEARCH, new SearchTabFragment(), "SEARCH");
        // Posted rather than run now, so the show happens after the click handler returns.
        v.post(new FragmentShowTask(host, fragRequest));
    }
}
