package com.LEO.Mr_Bartender;

import android.widget.RelativeLayout;

class EnlargeRemover implements Runnable
{
	final ShrinkAnimationListener listener;
	
	EnlargeRemover(ShrinkAnimationListener parent)
	{
		listener = parent;
	}

	@Override
	public void run()
	{
		// Skipped when isVisible() is false or the root layout is missing. The overlay is found by its
		// EnlargeRelativeLayout id.
		if(listener.listener.parent.fragment.isVisible())
		{
			RelativeLayout overlayLayout = (RelativeLayout) listener.listener.parent.fragment.getView().findViewById(R.id.RootDrinkDisplayRelativeLayout);
			if(overlayLayout != null)
			{
				overlayLayout.removeView(overlayLayout.findViewById(R.id.EnlargeRelativeLayout));
			}
		}
	}
}
