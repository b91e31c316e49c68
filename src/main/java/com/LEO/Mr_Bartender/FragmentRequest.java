/*
 * Bundles what FragmentShowTask needs to switch screens: the Home fragment, the new fragment, its
 * ScreenType and the tag passed to the fragment transaction.
 */
package com.LEO.Mr_Bartender;

import android.support.v4.app.Fragment;

class FragmentRequest {

    final HomeFragment host;
    private Fragment fragment;
    private ScreenType type;
    private String tag;

    FragmentRequest(HomeFragment host, ScreenType requestedType, Fragment requestedFragment, String requestedTag) {
        this.host = host;
        this.fragment = requestedFragment;
        this.type = requestedType;
        this.tag = requestedTag;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public ScreenType getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
