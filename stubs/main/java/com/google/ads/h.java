// Stand-in for the ad SDK's AdView (obfuscated com.google.ads.h): ads cannot be served here,
// so the banner is a solid placeholder with the word "Ad".
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The banner view: a solid grey strip, 50 dp high, that reads "Ad". Loading shows it and tells
 * the listener an ad arrived; b() takes it off the screen.
 */
public class h extends TextView implements a_2 {
	private c_2 listener;

	public h(Activity activity, g size, String adUnitId) {
		super(activity);
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setGravity(Gravity.CENTER);
		int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	public void setAdListener(c_2 listener) {
		this.listener = listener;
	}

	/**
	 * Loads the ad: the placeholder always arrives, so the listener hears a(a_2).
	 */
	public void a(d_2 request) {
		// The listener is called at once, on the caller's thread, before this call returns,
		// whereas the real ad SDK loads over the network and reports later.
		if (listener != null) listener.a(this);
	}

	/**
	 * Destroys the banner: drops the listener and removes the view from its parent.
	 */
	public void b() {
		listener = null;
		if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
	}
}
