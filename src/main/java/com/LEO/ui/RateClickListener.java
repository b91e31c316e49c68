/*
 * On a click, starts a market: view intent for the given package name, then dismisses the dialog
 * held in AppRater's static field, which must already be set.
 */
package com.LEO.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's store page to rate it, then closes the rate dialog.
 */
class RateClickListener implements View.OnClickListener {
	private final Context context;
	private final String packageName;

	RateClickListener(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		AppRater.dialog.dismiss();
	}
}
