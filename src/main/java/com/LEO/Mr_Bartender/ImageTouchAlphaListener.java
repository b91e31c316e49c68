package com.LEO.Mr_Bartender;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Dims the image while it is pressed to show the touch.
 */
class ImageTouchAlphaListener implements View.OnTouchListener
{
	final DrinkDisplayFragment fragment;
	
	ImageTouchAlphaListener( DrinkDisplayFragment newFragment )
    {
		fragment = newFragment;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		switch( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
			((ImageView)v).setAlpha( 125 );
		    break;
		case MotionEvent.ACTION_UP:
			((ImageView)v).setAlpha( 255 );
		    break;
		// Cancel also restores full opacity, so an aborted touch doesn't leave the image dimmed.
		case MotionEvent.ACTION_CANCEL:
			((ImageView)v).setAlpha( 255 );
		    break;
		default:
		}
		
		// Return false so the handler doesn't consume the event. Allows other events to be handled.
		return false;
	}
}
