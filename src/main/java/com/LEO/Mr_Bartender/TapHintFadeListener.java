/*
 * Posts a TapHintRemover once the tap hint's fade ends, deferring removal of the hint view to a
 * later message instead of doing it inside the animation callback.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.view.animation.Animation;

class TapHintFadeListener implements Animation.AnimationListener
{
	final DrinkMessageHandler handler;
	
	TapHintFadeListener(DrinkMessageHandler parent)
	{
		handler = parent;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		new Handler().post(new TapHintRemover(this));
	}
	
	@Override
	public void onAnimationRepeat(Animation animation){}
	@Override
	public void onAnimationStart(Animation animation){}
}
