/*
 * Finishes the enlarge animation: clears the parent's animating flag, which lets
 * ImageShrinkClickListener act, then shows the courtesy line or, for a drink without one, the
 * replace-image button when the image is under 500 pixels in both width and height.
 */
package com.LEO.Mr_Bartender;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class EnlargeAnimationListener implements Animation.AnimationListener
{
	final ImageEnlargeClickListener parent;
	
	EnlargeAnimationListener(ImageEnlargeClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		parent.animating = false;

		TextView courtesyTextView  = (TextView)parent.fragment.getView().findViewById(R.id.EnlargeCourtesyOfTextView);
		if(!parent.fragment.drink.courtesyName.equals(""))
		{
			courtesyTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			// A 400 by 300 image shows the button; 400 by 600 does not.
			if(parent.fragment.drink.image.getWidth() < 500 && parent.fragment.drink.image.getHeight() < 500)
			{
				parent.fragment.getView().findViewById(R.id.EnlargeReplaceImageButton).setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation){}
	@Override
	public void onAnimationStart(Animation animation){}
}
