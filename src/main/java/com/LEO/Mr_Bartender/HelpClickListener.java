/*
 * Plays a timed help sequence on the kitchen screen. It expands the first ingredient category,
 * then hands arrow images and hint texts, each with its layout params, to
 * AddIngredientViewRunnable in three waves at 0, 3 and 6 seconds. Each view is placed from the
 * on-screen position of the help area or the ingredient list. A transparent clickable layer blocks
 * touches meanwhile, and HelpHideRunnable removes it after 9 seconds. Taps within 9 seconds of the
 * last accepted one are dropped, so sequences do not overlap.
 */
package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HelpClickListener implements View.OnClickListener {
	
	HelpClickListener(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
		
		// Starting at zero lets the first tap through, since the current time is far past 9000 ms.
		lastHelpTime = 0;
	}
	
	final KitchenFragment kitchenFragment;
	private long lastHelpTime;
				
	
	@Override
	public void onClick(View v) {
		
		long time = System.currentTimeMillis();
		
		// Debounce example: a tap at 20000 is accepted, a tap at 25000 is dropped because 25000 <
		// 29000, and a tap at 29000 is accepted.
		if (time >= lastHelpTime + 9000) {
			lastHelpTime = time;
		} else {
			return;
		}

		RelativeLayout helpArea = (RelativeLayout) kitchenFragment.getView().findViewById(R.id.HelpAreaRelativeLayout);
		ExpandableListView expListView = (ExpandableListView) kitchenFragment.getView().findViewById(R.id.KitchenExpandableListView);

		// Expanding and selecting group 0 gives it visible child rows, which the checkmark lookup
		// below reads.
		expListView.expandGroup(0);
		expListView.setSelectedGroup(0);

		int[] arrowPosition = new int[2];
		helpArea.getLocationOnScreen(arrowPosition);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Screen y minus 20 is used as the margin; for example, a help area at y=300 gives a top
		// margin of 280.
		relativeLayoutParams.topMargin = arrowPosition[1] - 20;
		relativeLayoutParams.leftMargin = 35;

		ImageView arrowView = new ImageView(kitchenFragment.getActivity());
		arrowView.setImageResource(R.drawable.white_arrow_3);

		// Posting defers adding the view until the current click handling on the UI thread has
		// finished.
		v.post(new AddIngredientViewRunnable(kitchenFragment, relativeLayoutParams, arrowView));

		int[] posForText = new int[2];
		helpArea.getLocationOnScreen(posForText);

		LayoutInflater inflater = (LayoutInflater) kitchenFragment.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View helpTextLayout = inflater.inflate(R.layout.custom_kitchen_help_layout, null);
		TextView helpTextView = (TextView) helpTextLayout.findViewById(R.id.HelpTextView);
		helpTextView.setText("Tap a category to expand it");
		
		RelativeLayout.LayoutParams helpTextViewParams = new 
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		helpTextViewParams.topMargin = posForText[1] - 20;
		helpTextViewParams.leftMargin = 15;

		v.post(new AddIngredientViewRunnable(kitchenFragment, helpTextViewParams, helpTextLayout));

		int[] expPos = new int[2];
		expListView.getLocationOnScreen(expPos);
		int temp = expPos[0];
		// The second arrow starts half the help area's width to the right of the list's left edge.
		expPos[0] = temp + helpArea.getWidth() / 2;		

		KitchenExpandableListAdapter adapter = (KitchenExpandableListAdapter) expListView.getExpandableListAdapter();
		// getCombinedChildId(0, 1) is cast to int and used as a visible child index of the list;
		// that row's CheckedImageView gives the arrow's target x.
		ImageView checkImage = (ImageView) expListView.getChildAt((int)adapter.getCombinedChildId(0, 1)).findViewById(R.id.CheckedImageView);

		int[] checkImagePos = new int[2];
		checkImage.getLocationOnScreen(checkImagePos);
		// The arrow's width spans from its start to the checkmark; for example, a start at 200 and
		// a checkmark at 520 give 320 px.
		int variableArrowLength = checkImagePos[0] - expPos[0];
		RelativeLayout.LayoutParams arrowViewParams = new 
				RelativeLayout.LayoutParams(variableArrowLength, RelativeLayout.LayoutParams.WRAP_CONTENT);
		arrowViewParams.leftMargin = expPos[0];
		arrowViewParams.topMargin = expPos[1];

		ImageView checkArrow = new ImageView(kitchenFragment.getActivity());
		checkArrow.setImageResource(R.drawable.white_arrow_2);

		v.postDelayed(new AddIngredientViewRunnable(kitchenFragment, arrowViewParams, checkArrow), 3000);

		int[] expPos2 = new int[2];
		expListView.getLocationOnScreen(expPos2);
		LayoutInflater inflater2 = (LayoutInflater) kitchenFragment.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View helpTextLayout2 = inflater2.inflate(R.layout.custom_kitchen_help_layout, null);
		
		LinearLayout helpTextLayout2LinearLayout = (LinearLayout) helpTextLayout2;
		// Only this second hint is forced to left gravity; the other two keep the layout's own
		// gravity.
		helpTextLayout2LinearLayout.setGravity(Gravity.LEFT);
		
		TextView helpTextView2 = (TextView) helpTextLayout2.findViewById(R.id.HelpTextView);
		helpTextView2.setText("Tap checkmark to select ingredients ");
		
		RelativeLayout.LayoutParams helpTextViewParams2 = new 
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The hint has no left margin and sits at the list's screen top, beside the checkmark
		// arrow.
		helpTextViewParams2.topMargin = expPos2[1];

		v.postDelayed(new AddIngredientViewRunnable(kitchenFragment, helpTextViewParams2, helpTextLayout2), 3000);

		int[] lowArrowPos = new int[2];

		expListView.getLocationOnScreen(lowArrowPos);

		RelativeLayout.LayoutParams arrowView3Params = new 
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		arrowView3Params.topMargin = lowArrowPos[1];
		// The third arrow sits a quarter of the way across the list.
		arrowView3Params.leftMargin = expListView.getWidth() / 4;

		ImageView arrowView3 = new ImageView(kitchenFragment.getActivity());
		arrowView3.setImageResource(R.drawable.white_arrow_5);

		v.postDelayed(new AddIngredientViewRunnable(kitchenFragment, arrowView3Params, arrowView3), 6000);

		int[] lowtextPos = new int[2];
		expListView.getLocationOnScreen(lowtextPos);

		LayoutInflater inflater3 = (LayoutInflater) kitchenFragment.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View helpTextLayout3 = inflater3.inflate(R.layout.custom_kitchen_help_layout, null);
		TextView helpTextView3 = (TextView) helpTextLayout3.findViewById(R.id.HelpTextView);
		helpTextView3.setText("Tap the name for more information");
		
		RelativeLayout.LayoutParams helpTextViewParams3 = new 
				RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		helpTextViewParams3.topMargin = lowtextPos[1];

		// Both third-wave views appear at 6 seconds and point at the ingredient name.
		v.postDelayed(new AddIngredientViewRunnable(kitchenFragment, helpTextViewParams3, helpTextLayout3), 6000);

		// transparent overlay that swallows touches while the help is shown
		RelativeLayout rootLayoutRelativeLayout = (RelativeLayout) kitchenFragment.getView().findViewById(R.id.KitchenRootRelativeLayout);
		// The overlay gets id 1234 so that HelpHideRunnable can find it. Because it is added last,
		// it sits on top, and being clickable it consumes touches.
		RelativeLayout clickBlockRelativeLayout = new RelativeLayout(kitchenFragment.getActivity());
		clickBlockRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
		clickBlockRelativeLayout.setClickable(true);
		clickBlockRelativeLayout.setId(1234);	
		rootLayoutRelativeLayout.addView(clickBlockRelativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// The select-ingredient prompt is hidden while help shows; HelpHideRunnable makes it
		// visible again.
		kitchenFragment.getView().findViewById(R.id.SelectIngredientTextView).setVisibility(View.INVISIBLE);

		// The hide delay is the same 9000 ms as the tap debounce window.
		v.postDelayed(new HelpHideRunnable(this), 9000);
	}
}
