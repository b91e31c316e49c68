/*
 * Posts EnlargeRemover to a new Handler when the shrink animation ends, so the overlay is removed
 * in a later message rather than inside the animation callback.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.view.animation.Animation;

class ShrinkAnimationListener implements Animation.AnimationListener
{
	final ImageShrinkClickListener listener;
	
	ShrinkAnimationListener(ImageShrinkClickListener parent)
	{
		listener = parent;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		new Handler().post(new EnlargeRemover(this));
	}
	
	@Override
	public void onAnimationRepeat(Animation animation){}
	@Override
	public void onAnimationStart(Animation animation){}

}
