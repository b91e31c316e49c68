/*
 * Waits for the options panel's slide-out animation to end. It then posts the panel's removal as a
 * separate runnable on the calling thread's looper instead of removing it inside the animation
 * callback.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.view.animation.Animation;

class MoreOptionsAnimationListener implements Animation.AnimationListener {

	MoreOptionsAnimationListener(MoreOptionsClickListener owner) {
		this.owner = owner;
	}

	final MoreOptionsClickListener owner;

	@Override
	public void onAnimationEnd(Animation animation) {
		new Handler().post(new RemoveMoreOptionsRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
};
