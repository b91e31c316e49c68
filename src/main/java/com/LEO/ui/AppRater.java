/*
 * Counts app launches in private preferences and shows a custom rating dialog once there have been
 * seven launches and five days have passed since the first recorded one. The dialog is kept in a
 * static field so the button listeners can dismiss it. The preference editor is handed to the
 * decline listener so it can set the flag that stops all later prompts.
 */
package com.LEO.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LEO.Mr_Bartender.R;

public class AppRater {

	static AlertDialog dialog = null;

	public static void showRatePromptIfDue(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once the decline flag is set, nothing is counted or written again.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first-launch time is stored yet, so the current time becomes the baseline.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait for at least 7 launches and 5 days before opening
		if (launch_count >= 7) {
			// The int product is 432000000 ms, five days, which fits in an int before it is added
			// to the long.
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (5 * 24 * 60 * 60 * 1000)) {

				showRatePrompt(context, editor);
			}
		}

		// The commit comes after the dialog may have been shown, so the new counter and
		// first-launch time are saved whether or not it appeared.
		editor.commit();
	}

	public static void showRatePrompt(Context context, SharedPreferences.Editor editor) {
		String appName = context.getResources().getString(R.string.app_name);
		String packageName = context.getPackageName();

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

		alertBuilder.setIcon(R.drawable.icon);
		alertBuilder.setTitle("Rate " + appName + "!");

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.custom_app_rater, null);

		TextView messageTextView = (TextView) layout
				.findViewById(R.id.MessageTextView);

		// Synthesize a message
		messageTextView.setText("If you enjoy using "
				+ appName
				+ ", would you mind taking a moment to rate it? It will only take a minute.");

		// Set up listeners
		Button rate_button = (Button) layout.findViewById(R.id.RateButton);
		rate_button.setOnClickListener(new RateClickListener(context,
				packageName));

		Button reminder_button = (Button) layout
				.findViewById(R.id.ReminderButton);
		reminder_button.setOnClickListener(new ReminderClickListener());

		Button noThanksButton = (Button) layout
				.findViewById(R.id.NoThanksButton);
		noThanksButton.setOnClickListener(new NoThanksClickListener(editor));

		// Finish using the builder
		alertBuilder.setView(layout);
		dialog = alertBuilder.create();
		dialog.show();
	}
}
