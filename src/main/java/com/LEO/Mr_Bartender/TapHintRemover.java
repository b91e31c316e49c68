package com.LEO.Mr_Bartender;

import android.widget.RelativeLayout;

class TapHintRemover implements Runnable
{
	final TapHintFadeListener listener;
	
	TapHintRemover(TapHintFadeListener parent)
	{
		listener = parent;
	}
	
	@Override
	public void run()
	{
		// Skipped when isVisible() is false. The hint is found through the drawable id it was given as a
		// view id.
		if(listener.handler.fragment.isVisible())
		{
			RelativeLayout overlayLayout = (RelativeLayout) listener.handler.fragment.getView().findViewById(R.id.RootDrinkDisplayRelativeLayout);
			overlayLayout.removeView(listener.handler.fragment.getView().findViewById(R.drawable.tap_to_enlarge));	
		}
	}
}
