/*
 * Turns a choice in the browse dialog into a screen change. The item position picks a fragment and
 * a ScreenType. These are wrapped in a FragmentRequest and run as a FragmentShowTask on the UI
 * thread. That task either shows the screen or, while drink data is still loading, parks the
 * request behind a wait dialog. The Home fragment comes from the dialog fragment's host, including
 * after the dialog has been rebuilt.
 */
package com.LEO.Mr_Bartender;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

class BrowseDialogClickListener implements DialogInterface.OnClickListener {

    final BrowseDialogFragment dialogFragment;

    BrowseDialogClickListener(BrowseDialogFragment frag) {
        dialogFragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int idx) {
        // Positions follow the order of the BrowseOptionsList string array that the dialog fills
        // its items from; any other position does nothing.
        switch (idx) {
            case 0: {
                Fragment listFrag = new BrowseListFragment();
                FragmentRequest fragRequest = new FragmentRequest(dialogFragment.host, ScreenType.BROWSE, listFrag, "Browse_List");
                dialogFragment.getActivity().runOnUiThread(new FragmentShowTask(dialogFragment.host, fragRequest));
                break;
            }
            case 1: {
                Fragment listFrag = new BrowseCategoryFragment();
                FragmentRequest fragRequest = new FragmentRequest(dialogFragment.host, ScreenType.BROWSE_CATEGORY, listFrag, "BROWSE_CATEGORY");
                dialogFragment.getActivity().runOnUiThread(new FragmentShowTask(dialogFragment.host, fragRequest));
                break;
            }
            case 2: {
                Fragment listFrag = new TopDrinksFragment();
                FragmentRequest fragRequest = new FragmentRequest(dialogFragment.host, ScreenType.TOP_DRINKS, listFrag, "TOP_DRINKS");
                // The top-drinks and what's-new lists get their arguments from the host's
                // buildPageBundle before the task runs, so the arguments are in place however long
                // the request waits.
                Bundle args = dialogFragment.host.buildPageBundle(ScreenType.TOP_DRINKS);
                listFrag.setArguments(args);
                dialogFragment.getActivity().runOnUiThread(new FragmentShowTask(dialogFragment.host, fragRequest));
                break;
            }
            case 3: {
                Fragment listFrag = new WhatsNewFragment();
                FragmentRequest fragRequest = new FragmentRequest(dialogFragment.host, ScreenType.WHATS_NEW, listFrag, "WHATS_NEW");
                Bundle args = dialogFragment.host.buildPageBundle(ScreenType.WHATS_NEW);
                listFrag.setArguments(args);
                dialogFragment.getActivity().runOnUiThread(new FragmentShowTask(dialogFragment.host, fragRequest));
                break;
            }
            default:
                break;
        }
    }
}
