/*
 * Slides the hand view across the title and feeds the title synthetic touch events on the way, as
 * if a finger followed the hand. Each frame, applyTransformation finds the hand's current x and,
 * inside the startX–endX window, sends the title one DOWN, then MOVEs, then one UP. The swiping
 * flag is the only state carried between frames and decides which action comes next.
 */
package com.LEO.Mr_Bartender;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Slides the hand across the title. Between startX and endX the hand swipes the title, so its neon
 * color changes as a user's swipe would change it.
 */
class NeonTitleAnimation extends TranslateAnimation {

    /**
     * Used each frame to look up the title view, so a missing fragment view just skips the frame.
     */
    final HomeFragment host;
    /**
     * Set when an update check starts during the slide; HandAnimationListener shows the update
     * dialog when the slide ends.
     */
    final AtomicBoolean updateDialogPending = new AtomicBoolean(false);
    private final float fromX, toX;
    /**
     * In the same units as the slide's x: the touch starts once x reaches startX and ends once it
     * reaches endX.
     */
    private final int startX, endX;
    /**
     * True from the frame that sends DOWN until the frame that sends UP.
     */
    private boolean swiping = false;

    NeonTitleAnimation(HomeFragment host, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int startX, int endX) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        this.host = host;
        this.fromX = fromXDelta;
        this.toX = toXDelta;
        this.startX = startX;
        this.endX = endX;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // No view or no title means no event is sent and swiping stays as it was.
        View title = host.getView() == null ? null : host.getView().findViewById(R.id.TitleImageView);
        // Straight-line position with no further easing: fromX 0, toX 400 at interpolatedTime 0.5
        // gives x 200; with startX 100 and endX 300 that frame sends MOVE.
        float x = fromX + (toX - fromX) * interpolatedTime;
        if (title == null || (!swiping && x < startX)) {
            return;
        }
        // If the first frame past startX is already at or past endX, it still sends DOWN, and the
        // UP follows on the next frame.
        int action = !swiping ? MotionEvent.ACTION_DOWN : (x >= endX ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; y is fixed at 0, so only x travels across the
        // title.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 0, 0);
        title.dispatchTouchEvent(event);
        // Returned to the pool once it has been dispatched.
        event.recycle();
        // Only the UP clears the flag, which ends the swipe.
        swiping = action != MotionEvent.ACTION_UP;
    }
}
