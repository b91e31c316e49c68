/*
 * Opens or closes a sliding options panel on the drink display. With no panel attached, it
 * inflates one and shows the current favorite and like states. It wires the panel's five buttons
 * to the fragment's shared listeners and slides the panel in from the right, below the title bar.
 * With a panel attached, it slides the panel out and leaves removal to
 * MoreOptionsAnimationListener and RemoveMoreOptionsRunnable.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class MoreOptionsClickListener implements View.OnClickListener {
	MoreOptionsClickListener(DrinkDisplayFragment dd) {
		drinkDisplay = dd;
	}

	final DrinkDisplayFragment drinkDisplay;

	@Override
	public void onClick(View v) {
		// The panel is found by an id equal to its layout resource id. Both this lookup and
		// RemoveMoreOptionsRunnable depend on the setId call below.
		LinearLayout previouslyAdded = (LinearLayout) drinkDisplay
				.getView().findViewById(
						R.layout.custom_more_options);

		if (previouslyAdded == null) {
			LayoutInflater inflater = (LayoutInflater) drinkDisplay.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final LinearLayout moreOptions = (LinearLayout) inflater.inflate(
					R.layout.custom_more_options, null);
			moreOptions.setId(R.layout.custom_more_options);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			View title = drinkDisplay.getView()
					.findViewById(R.id.TitleRelativeLayout);
			// Places the panel just under the title bar. The title must already be laid out, or
			// its height reads 0.
			params.topMargin = title.getHeight();
			ImageView iv = (ImageView) moreOptions
					.findViewById(R.id.FavoritesImageView);
			// Only the on states change the image; otherwise the inflated layout's own image is
			// kept.
			if (drinkDisplay.drink.favorite == true) {
				iv.setImageResource(R.drawable.favorites_yellow_star);
			}
			// Reusing the fragment's listener objects keeps their state, such as favorite, liked
			// and the pending confirmation, across repeated openings of the panel.
			iv.setOnClickListener(drinkDisplay.favoriteListener);
			iv.setOnTouchListener(drinkDisplay.imageTouchListener);

			iv = (ImageView) moreOptions.findViewById(R.id.LikeImageView);
			if (drinkDisplay.drink.liked == true) {
				iv.setImageResource(R.drawable.thumbs_up_green_48);
			}
			iv.setOnClickListener(drinkDisplay.likeListener);
			iv.setOnTouchListener(drinkDisplay.imageTouchListener);

			iv = (ImageView) moreOptions.findViewById(R.id.FacebookImageView);
			iv.setOnClickListener(drinkDisplay.facebookListener);
			iv.setOnTouchListener(drinkDisplay.imageTouchListener);

			iv = (ImageView) moreOptions.findViewById(R.id.EmailImageView);
			iv.setOnClickListener(drinkDisplay.emailListener);
			iv.setOnTouchListener(drinkDisplay.imageTouchListener);

			iv = (ImageView) moreOptions.findViewById(R.id.HelpImageView);
			iv.setOnClickListener(drinkDisplay.moreHelpListener);
			iv.setOnTouchListener(drinkDisplay.imageTouchListener);

			RelativeLayout root = (RelativeLayout) drinkDisplay.getView()
					.findViewById(R.id.RootDrinkDisplayRelativeLayout);
			root.addView(moreOptions, params);
			// The panel starts 250 pixels to the right and moves into place over 250 ms.
			TranslateAnimation slideIn = new TranslateAnimation(
					250.0F, 0.0F, 0.0F, 0.0F);
			slideIn.setDuration(250L);
			slideIn.setRepeatCount(0);
			moreOptions.setAnimation(slideIn);
		} else {
			// Mirrors the slide-in. An animation alone leaves the view attached, so the listener
			// removes the panel when the animation ends.
			TranslateAnimation slideOut = new TranslateAnimation(
					0.0F, 250.0F, 0.0F, 0.0F);
			slideOut.setDuration(250L);
			slideOut.setRepeatCount(0);
			slideOut
					.setAnimationListener(new MoreOptionsAnimationListener(this));
			previouslyAdded.setAnimation(slideOut);
			// invalidate and startNow make the animation begin at once on the view that is already
			// shown.
			previouslyAdded.invalidate();
			slideOut.startNow();
		}
	}
}
