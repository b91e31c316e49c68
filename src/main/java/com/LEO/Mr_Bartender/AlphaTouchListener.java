/*
 * Dims a touched image button to alpha 125 of 255 while it is pressed, and restores full opacity
 * on release or cancel. Returning false lets the view's click listener still receive the gesture.
 */
package com.LEO.Mr_Bartender;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class AlphaTouchListener implements View.OnTouchListener {
	
	AlphaTouchListener(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}
	
	final KitchenFragment kitchenFragment;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			((ImageView) v).setAlpha(125);
			break;
		case MotionEvent.ACTION_UP:
			((ImageView) v).setAlpha(255);
			break;
		case MotionEvent.ACTION_CANCEL:
			((ImageView) v).setAlpha(255);
			break;
		}
		
		return false;
	}
}
