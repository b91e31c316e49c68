/*
 * Shrinks the enlarge overlay back to the height of the drink image on a click, then hands removal
 * to ShrinkAnimationListener. It does nothing while parent.animating shows the enlarge animation
 * is still running.
 */
package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.LEO.ui.SizeAnimation;

class ImageShrinkClickListener implements View.OnClickListener
{
	private boolean shrinking;
	
	private SizeAnimation shrinkAnimation;

	final ImageEnlargeClickListener parent;

	ImageShrinkClickListener(ImageEnlargeClickListener parent)
	{
		this.parent = parent;
		shrinking = false;
	}
	
	@Override
	public void onClick(View view)
	{
		if(!shrinking && !parent.animating)
		{
			// The end height is the small DrinkImageView's measured height with the width
			// unchanged; the start height is the enlarged image's current height.
			int height = ((ImageView)parent.fragment.getView().findViewById(R.id.DrinkImageView)).getMeasuredHeight();
			int width = view.getMeasuredWidth();
			
			View imageView = view.findViewById(R.id.EnlargeDrinkImageView);
			shrinkAnimation = new SizeAnimation(view, view.getWidth(), imageView.getHeight(), width, height, false, false);
			shrinkAnimation.setDuration(500L);
			shrinkAnimation.setAnimationListener(new ShrinkAnimationListener(this));
			
			((TextView)parent.fragment.getView().findViewById(R.id.EnlargeCourtesyOfTextView)).setVisibility(View.INVISIBLE);
			parent.fragment.getView().findViewById(R.id.EnlargeReplaceImageButton).setVisibility(View.INVISIBLE);
			
			view.startAnimation(shrinkAnimation);
			
			// Set only after the animation starts, so every later click on this overlay is
			// ignored; a new overlay gets a fresh listener.
			shrinking = true;
		}
	}
}
