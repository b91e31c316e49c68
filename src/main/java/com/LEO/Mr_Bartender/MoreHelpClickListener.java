/*
 * Lays a full-size help image over the drink display, just below the title bar, after first
 * clicking the display's more button. A click on the image removes it again through
 * HelpOverlayDismissListener.
 */
package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class MoreHelpClickListener implements View.OnClickListener
{
	final DrinkDisplayFragment fragment;
	
	MoreHelpClickListener( DrinkDisplayFragment newFragment )
	{
		fragment = newFragment;
	}
	
	@Override
	public void onClick( View v )
	{
		// Click the more button, then lay the help image over the display.
    	ImageView moreImageView = (ImageView)fragment.getView().findViewById( R.id.MoreImageView );
    	// performClick runs the more button's own click listener as if it had been tapped, and
    	// that happens before the overlay is added.
    	moreImageView.performClick();
    	
    	ImageView imageView = new ImageView( fragment.getActivity() );
    	imageView.setImageResource( R.drawable.drink_details_help );
    	imageView.setAdjustViewBounds( true );
    	imageView.setScaleType( ImageView.ScaleType.FIT_XY );
    	
    	// Add an onClick listener to remove the image.
    	imageView.setOnClickListener( new HelpOverlayDismissListener( this ) );
    	
        // The top margin is the title layout's current height, so the overlay starts right below
        // it; if the title has not been laid out yet, this height is 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
        // Adjust for header.
        params.topMargin = fragment.getView().findViewById( R.id.TitleRelativeLayout ).getHeight();
        
    	((RelativeLayout)fragment.getView().findViewById( R.id.RootDrinkDisplayRelativeLayout )).addView( imageView, params );
	}
}
