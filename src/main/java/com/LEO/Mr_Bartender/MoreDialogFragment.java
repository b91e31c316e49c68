/*
 * Builds the More dialog, whose item list depends on the store build and on whether the app was
 * bought. A host lost when the dialog was recreated is looked up again by the "MAIN" tag. The
 * items are then wired to MoreDialogClickListener.
 */
package com.LEO.Mr_Bartender;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MoreDialogFragment extends DialogFragment {

    HomeFragment host;
    private final String tag;

    /** The system rebuilds the dialog with this after a rotation; the host is found again on creation. */
    public MoreDialogFragment() {
        this(null);
    }

    public MoreDialogFragment(HomeFragment host) {
        this.tag = "MoreDialogFragment";
        this.host = host;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (host == null) {
            host = (HomeFragment) getFragmentManager().findFragmentByTag("MAIN");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("More");
        builder.setIcon(R.drawable.blue_jelley_more_button_48);

        SharedPreferences settings = this.getActivity().getSharedPreferences("Mr_Bartender_Purchased", 0);
        // The purchased flag defaults to false, so a device that never stored it counts as not
        // purchased.
        boolean isPurchased = settings.getBoolean("Mr_Bartender_Purchased", false);

        // Only a Google Play build that is not purchased gets the list with the purchase entry.
        // The cast needs the activity to be Mr_Bartender_Activity_Main.
        int listId
                = (((Mr_Bartender_Activity_Main) this.getActivity()).storeType == StoreType.GOOGLE_PLAY && !isPurchased)
                ? R.array.MoreOptionsListWithPurchase
                : R.array.MoreOptionsList;

        builder.setItems(this.getResources().getStringArray(listId), new MoreDialogClickListener(this));
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
