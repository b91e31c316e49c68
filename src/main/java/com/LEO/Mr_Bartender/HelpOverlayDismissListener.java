/*
 * Removes the clicked help overlay from the fragment's root layout, undoing MoreHelpClickListener;
 * v is the overlay itself, because this listener is set on the overlay.
 */
package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.RelativeLayout;

class HelpOverlayDismissListener implements View.OnClickListener
{
	final MoreHelpClickListener moreListener;
	
	HelpOverlayDismissListener( MoreHelpClickListener newMoreListener )
	{
		moreListener = newMoreListener;
	}
	
	@Override
	public void onClick( View v )
	{
		((RelativeLayout)moreListener.fragment.getView().findViewById( R.id.RootDrinkDisplayRelativeLayout )).removeView( v );
	}
}
