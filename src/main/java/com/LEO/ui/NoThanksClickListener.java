/*
 * Button handler that commits the flag suppressing future rate prompts, when given an editor, and
 * then dismisses the shared rating dialog.
 */
package com.LEO.ui;

import android.content.SharedPreferences;
import android.view.View;

class NoThanksClickListener implements View.OnClickListener {
	private final SharedPreferences.Editor editor;

	NoThanksClickListener(SharedPreferences.Editor prefEditor) {
		editor = prefEditor;
	}

	@Override
	public void onClick(View v) {
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		AppRater.dialog.dismiss();
	}
}
