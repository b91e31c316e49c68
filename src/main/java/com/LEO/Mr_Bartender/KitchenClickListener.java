/*
 * Opens the kitchen screen in colors that match the home title. The current host.titleColor, which
 * ColorSwipeListener updates, picks a kitchen title image plus full and half check images. These
 * go into the fragment's arguments under three keys. The request is then posted to run through
 * FragmentShowTask, like the other home buttons.
 */
package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

class KitchenClickListener implements View.OnClickListener {

    final HomeFragment host;

    KitchenClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = new KitchenFragment();
        Bundle args = new Bundle();

        // Each of the seven title colors selects the images of the same color; for example,
        // neon_title_red gives neon_kitchen_red, neon_check_red_full and neon_check_red_half.
        switch (host.titleColor) {
            case R.drawable.neon_title_blue:
                args.putInt("com.LEO.Mr_Bartender.Title_Color", R.drawable.neon_kitchen_blue);
                args.putInt("com.LEO.Mr_Bartender.Full_Check_Color", R.drawable.neon_check_blue_full);
                args.putInt("com.LEO.Mr_Bartender.Half_Check_Color", R.drawable.neon_check_blue_half);
                break;
            case R.drawable.neon_title_green:
                args.putInt("com.LEO.Mr_Bartender.Title_Color", R.drawable.neon_kitchen_green);
                args.putInt("com.LEO.Mr_Bartender.Full_Check_Color", R.drawable.neon_check_green_full);
                args.putInt("com.LEO.Mr_Bartender.Half_Check_Color", R.drawable.neon_check_green_half);
                break;
            case R.drawable.neon_title_pink:
                args.putInt("com.LEO.Mr_Bartender.Title_Color", R.drawable.neon_kitchen_pink);
                args.putInt("com.LEO.Mr_Bartender.Full_Check_Color", R.drawable.neon_check_pink_full);
                args.putInt("com.LEO.Mr_Bartender.Half_Check_Color", R.drawable.neon_check_pink_half);
                break;
            case R.drawable.neon_title_purple:
                args.putInt("com.LEO.Mr_Bartender.Title_Color", R.drawable.neon_kitchen_purple);
                args.putInt("com.LEO.Mr_Bartender.Full_Check_Color", R.drawable.neon_check_purple_full);
                args.putInt("com.LEO.Mr_Bartender.Half_Check_Color", R.drawable.neon_check_purple_half);
                break;
            case R.drawable.neon_title_red:
                args.putInt("com.LEO.Mr_Bartender.Title_Color", R.drawable.neon_kitchen_red);
                args.putInt("com.LEO.Mr_Bartender.Full_Check_Color", R.drawable.neon_check_red_full);
                args.putInt("com.LEO.Mr_Bartender.Half_Check_Color", R.drawable.neon_check_red_half);
                break;
            case R.drawable.neon_title_teal:
                args.putInt("com.LEO.Mr_Bartender.Title_Color", R.drawable.neon_kitchen_teal);
                args.putInt("com.LEO.Mr_Bartender.Full_Check_Color", R.drawable.neon_check_teal_full);
                args.putInt("com.LEO.Mr_Bartender.Half_Check_Color", R.drawable.neon_check_teal_half);
                break;
            case R.drawable.neon_title_yellow:
                args.putInt("com.LEO.Mr_Bartender.Title_Color", R.drawable.neon_kitchen_yellow);
                args.putInt("com.LEO.Mr_Bartender.Full_Check_Color", R.drawable.neon_check_yellow_full);
                args.putInt("com.LEO.Mr_Bartender.Half_Check_Color", R.drawable.neon_check_yellow_half);
                break;
            // A title color outside the seven falls back to the blue set, the same as blue.
            default:
                args.putInt("com.LEO.Mr_Bartender.Title_Color", R.drawable.neon_kitchen_blue);
                args.putInt("com.LEO.Mr_Bartender.Full_Check_Color", R.drawable.neon_check_blue_full);
                args.putInt("com.LEO.Mr_Bartender.Half_Check_Color", R.drawable.neon_check_blue_half);
                break;
        }
        // The arguments are attached before the request is built, so they are in place whether the
        // transaction runs at once or is deferred.
        fragment.setArguments(args);
        FragmentRequest fragRequest = new FragmentRequest(host, ScreenType.KITCHEN, fragment, "KITCHEN");
        // Posting to the view's queue lets the click finish before the screen switch or the wait
        // dialog starts.
        v.post(new FragmentShowTask(host, fragRequest));
    }
}
