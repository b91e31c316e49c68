/*
 * Ends the home screen's hand animation. If UpdateCheckReceiver deferred the update-check dialog
 * while the animation ran, the dialog is shown now. The hand view is then removed from the root
 * layout.
 */
package com.LEO.Mr_Bartender;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HandAnimationListener implements Animation.AnimationListener {

    final HomeFragment host;

    HandAnimationListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    /**
     * The receiver sets the updateDialogPending flag when an update check starts mid-animation; the deferred
     * dialog is shown here.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        //check for updates

        if (host.handAnimation.updateDialogPending.get()) {
            // The dialog instance is reused across shows, and each show targets the host fragment.
            if (host.updateDialog == null) {
                host.updateDialog = new UpdateCheckDialogFragment();
            }
            host.updateDialog.setTargetFragment(host, 0);
            host.updateDialog.show(host.getActivity().getSupportFragmentManager(), "CheckForUpdatesDialog");
        }

        RelativeLayout mainContent = (RelativeLayout) host.getView().findViewById(R.id.RootRelativeLayout);
        View hand = host.getView().findViewById(R.drawable.hand_icon);
        mainContent.removeView(hand);
    }
}
