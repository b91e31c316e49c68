/*
 * Binds to DataService while attached and unbinds on detach, and bound records whether bindService
 * succeeded, so only a successful bind is undone. The view hooks each row and button to its own
 * listener, and each listener holds this fragment. The images check box is set by
 * ImagesCheckBoxInitializer on two paths, on resume and on service connection, because either one
 * can come first.
 */
package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

/**
 * The settings screen: images only, sound, check for updates, help and the EULA. It binds to
 * DataService for the images option.
 */
public class SettingsFragment extends Fragment {
    /**
     * Set and cleared by SettingsServiceConnection; it is null until the connection is made and
     * again after a disconnect, so readers must check it.
     */
    DataService service = null;
    /**
     * Holds the result of bindService; a false result is never unbound.
     */
    private boolean bound = false;
    private final SettingsServiceConnection serviceConnection = new SettingsServiceConnection(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps a second attach from binding again while a bind is still held.
        if (!bound) {
            bound = activity.bindService(new Intent(activity, DataService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mr_bartender_settings, container, false);
        // Each listener gets this fragment, so each can reach service and the activity.
        view.findViewById(R.id.ImagesRowLinearLayout).setOnClickListener(new ImagesRowClickListener(this));
        view.findViewById(R.id.SoundRowLinearLayout).setOnClickListener(new SoundRowClickListener(this));
        CheckBox soundBox = (CheckBox) view.findViewById(R.id.SoundCheckBox);
        // Checked means the sound is on; the listener comes after, so this does not toggle it.
        soundBox.setChecked(!SoundPlayer.getInstance(getActivity()).isMuted());
        soundBox.setOnCheckedChangeListener(new SoundCheckedListener(this));
        view.findViewById(R.id.UpdateButton).setOnClickListener(new UpdateClickListener(this));
        view.findViewById(R.id.HelpButton).setOnClickListener(new HelpButtonListener(this));
        view.findViewById(R.id.EulaButton).setOnClickListener(new EulaButtonListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The service may have connected before the screen was shown.
        getView().post(new ImagesCheckBoxInitializer(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (bound) {
            getActivity().unbindService(serviceConnection);
            // Reset so that a later attach binds again.
            bound = false;
        }
    }
}
