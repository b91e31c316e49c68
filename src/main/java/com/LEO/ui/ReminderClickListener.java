/*
 * Closes the rating dialog without touching preferences, so it can reappear on a later launch.
 */
package com.LEO.ui;

import android.view.View;

class ReminderClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		AppRater.dialog.dismiss();
	}
}
