/*
 * Makes the title image blink on a schedule driven by the fragment's Chronometer ticks, which
 * start in onResume and stop in onPause. Each tick works out the whole seconds since the base, and
 * on multiples of 7, 6 or 3 it sets a short fade-down-and-back AlphaAnimation on the title image.
 */
package com.LEO.Mr_Bartender;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;

class TitleBlinkListener implements Chronometer.OnChronometerTickListener {
	
	final HomeFragment fragment;
	
	TitleBlinkListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// Elapsed seconds since the chronometer's base.
		long time = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
		
		// The 7 check stands alone, so on a second such as 21 or 42 a later branch also runs, and
		// its setAnimation replaces this animation on the view.
		if ((time % 7) == 0) {
			float fromTransparency = 1f;
			float toTransparency = 0.7f;
			Animation transparencyAnimation = new AlphaAnimation(fromTransparency, toTransparency);
			transparencyAnimation.setDuration(350);
			transparencyAnimation.setRepeatMode(Animation.REVERSE);
			// REVERSE with one repeat fades down and back up, 350 ms each way.
			transparencyAnimation.setRepeatCount(1);
			transparencyAnimation.startNow();
			
			View image = this.fragment.getView().findViewById(R.id.TitleImageView);
			image.invalidate();
			image.setAnimation(transparencyAnimation);
		}
		// Every multiple of 6 is also a multiple of 3, so the else-if leaves the deeper 0.6 dip to
		// odd multiples of 3, such as 3, 9 and 15.
		if ((time % 6) == 0) {
			float fromTransparency = 1f;
			float toTransparency = 0.75f;
			Animation transparencyAnimation = new AlphaAnimation(fromTransparency, toTransparency);
			transparencyAnimation.setRepeatMode(Animation.REVERSE);
			transparencyAnimation.setRepeatCount(1);
			transparencyAnimation.setDuration(350);
			transparencyAnimation.startNow();
			
			View image = this.fragment.getView().findViewById(R.id.TitleImageView);
			image.invalidate();
			image.setAnimation(transparencyAnimation);
		}
		else if ((time % 3) == 0) {
			float fromTransparency = 1f;
			float toTransparency = 0.6f;
			Animation transparencyAnimation = new AlphaAnimation(fromTransparency, toTransparency);
			transparencyAnimation.setRepeatMode(Animation.REVERSE);
			transparencyAnimation.setRepeatCount(1);
			transparencyAnimation.setDuration(350);
			transparencyAnimation.startNow();
			
			View image = this.fragment.getView().findViewById(R.id.TitleImageView);
			image.invalidate();
			image.setAnimation(transparencyAnimation);
		}
	}

}
