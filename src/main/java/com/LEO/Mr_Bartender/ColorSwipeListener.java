/*
 * Cycles the home screen's neon title through seven colors as a finger drags sideways across it.
 * Every touch event is first logged through the host. A drag past the threshold swaps the image
 * and stores the shown color in host.titleColor, where other screens read it. The index of the
 * next color is kept in the view's tag.
 */
package com.LEO.Mr_Bartender;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class ColorSwipeListener implements View.OnTouchListener {

    final HomeFragment host;
    float lastX;
    int threshold;
    private final Integer[] colors = new Integer[]{
        R.drawable.neon_title_blue,
        R.drawable.neon_title_purple,
        R.drawable.neon_title_pink,
        R.drawable.neon_title_red,
        R.drawable.neon_title_yellow,
        R.drawable.neon_title_green,
        R.drawable.neon_title_teal
    };
    private final List colorList = Collections.unmodifiableList(Arrays.asList(colors));

    ColorSwipeListener(HomeFragment host) {
        this.host = host;
        this.lastX = 0;
        this.threshold = 50;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        host.logTouchEvent(ev);

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) // ACTION_DOWN
        {
            lastX = ev.getX();
        }

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) // ACTION_MOVE
        {
            // Example: touching down at x 100 and moving to 45 passes 100 - 50, so the color
            // changes. 45 then becomes the new start, which lets one long drag step through
            // several colors.
            if ((ev.getX() < lastX && ev.getX() <= (lastX - threshold) || (ev.getX() > lastX && ev.getX() > lastX + threshold))) {
                //change color
                Integer nextColorIndex = (Integer) v.getTag();
                if (nextColorIndex == null) {
                    // With no tag yet, the color after the current title color is used. A title
                    // color not in the list gives indexOf -1, so index 0, blue.
                    nextColorIndex = (colorList.indexOf(host.titleColor) + 1) % colors.length;
                }

                ((ImageView) v).setImageResource(colors[nextColorIndex]);
                host.titleColor = colors[nextColorIndex];
                // Wraps after the last entry: index 6, teal, is followed by 0, blue.
                if (nextColorIndex < colors.length - 1) {
                    nextColorIndex++;
                } else {
                    nextColorIndex = 0;
                }
                v.setTag(nextColorIndex);
                lastX = ev.getX();
            }
        }

        // Returning true consumes every event, so the view's own touch handling never sees them.
        return true;
    }
}
