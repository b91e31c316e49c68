/*
 * Opens an enlarged copy of the drink picture as an overlay. On a click it inflates the
 * image_enlarge layout, fills its courtesy line and image, and adds it to the root layout at the
 * clicked view's position and height. A SizeAnimation then grows it to fill the space down to the
 * advertising area. The animating flag, cleared by EnlargeAnimationListener, blocks new overlays
 * while the growth runs; ImageShrinkClickListener on the overlay and ReplaceImageClickListener on
 * its button handle later clicks.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LEO.ui.SizeAnimation;

class ImageEnlargeClickListener implements View.OnClickListener
{
	final DrinkDisplayFragment fragment;
	private SizeAnimation enlargeAnimation;

	boolean animating;
	
	ImageEnlargeClickListener(DrinkDisplayFragment parent)
	{
		fragment = parent;
		animating = false;
	}
	
	@Override
	public void onClick(View view)
	{
		// Writes true under the key DrinkMessageHandler checks before adding the tap hint, on
		// every click even while animating, so the hint is not shown again; commit writes it
		// synchronously.
		SharedPreferences preference = fragment.getActivity().getSharedPreferences("Mr_Bartender_Image_Enlarge", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putBoolean("Mr_Bartender_Image_Enlarge", true);
		edit.commit();
		
		// animating is cleared only by EnlargeAnimationListener when the growth ends, so clicks
		// during the animation add no second overlay.
		if(!animating)
		{
			animating = true;
			
			Drawable drawable = ((ImageView)view).getDrawable();
			// A null drawable is only logged; the overlay is still built, with no picture.
			if(drawable == null)
			{
				Log.w("Mr_Bartender_Drink_Display", "Image Drawable is null");
			}
			
			LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout newView = (RelativeLayout) inflater.inflate(R.layout.image_enlarge, null);
			
			TextView courtesyText = (TextView)newView.findViewById(R.id.EnlargeCourtesyOfTextView);
			// The courtesy text is filled here, but EnlargeAnimationListener decides when it
			// becomes visible.
			if(!fragment.drink.courtesyName.equals(""))
			{
				if(!fragment.drink.courtesyUrl.equals(""))
				{
					if(!fragment.drink.courtesyUrl.contains("http"))
					{
						fragment.drink.courtesyUrl  = "http://" + fragment.drink.courtesyUrl;
					}
					
					courtesyText.setText(Html.fromHtml("Courtesy of: " + "<a href=\"" + fragment.drink.courtesyUrl + "\">" + fragment.drink.courtesyName + "</a>"));
					courtesyText.setMovementMethod(LinkMovementMethod.getInstance());
				}
				else
				{
					courtesyText.setText("Courtesy Of: " + fragment.drink.courtesyName);
				}
			}
						
			((Button)newView.findViewById(R.id.EnlargeReplaceImageButton)).setOnClickListener(new ReplaceImageClickListener(this));
			
			((ImageView)newView.findViewById(R.id.EnlargeDrinkImageView)).setImageDrawable(drawable);
			newView.setOnClickListener(new ImageShrinkClickListener(this));
						
			RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			newLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			
			newLayoutParams.topMargin = location[1];
			// The overlay starts exactly over the clicked image: same on-screen top and same
			// height.
			newLayoutParams.height = view.getHeight();
			
			RelativeLayout overlayLayout = (RelativeLayout) fragment.getView().findViewById(R.id.RootDrinkDisplayRelativeLayout);
			
			overlayLayout.addView(newView, newLayoutParams);
			
			int width = overlayLayout.getMeasuredWidth();
			// Target height is the root height below the image top minus the advertising area; for
			// example a 1800 pixel root, an image top at 300 and a 150 pixel ad area give 1350.
			int height = overlayLayout.getMeasuredHeight() - location[1] - fragment.getView().findViewById(R.id.AdvertisingLinearLayout).getHeight();
			
			enlargeAnimation = new SizeAnimation(newView, width, newLayoutParams.height, width, height, true, false);
			enlargeAnimation.setDuration(250);
			enlargeAnimation.setAnimationListener(new EnlargeAnimationListener(this));
			
			view.startAnimation(enlargeAnimation);
		}
	}
}
