/*
 * Dims a pressed ImageView to alpha 125 of 255 on touch down and restores full opacity on up or
 * cancel.
 */
package com.LEO.Mr_Bartender;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class IconTouchListener implements View.OnTouchListener {
	
	final HomeFragment fragment;
	
	IconTouchListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL: {
				((ImageView)view).setAlpha(255);
			}
			break;
			case MotionEvent.ACTION_DOWN: {
				((ImageView)view).setAlpha(125);
			}
			break;
			case MotionEvent.ACTION_UP: {
				((ImageView)view).setAlpha(255);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's click listener still gets the
		// tap.
		return false;
	}

}
