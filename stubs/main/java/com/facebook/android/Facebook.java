// Stand-in for the Facebook SDK's Facebook session: Facebook cannot be reached here, so signing
// in always succeeds and the feed dialog posts nowhere.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * A Facebook session. authorize makes it valid for a day; the "feed" dialog keeps the post it
 * was given (getLastFeed) and completes with a post id. Nothing leaves the device.
 */
public class Facebook {
	private static final long SESSION_MILLIS = 24L * 60 * 60 * 1000;

	private final String appId;
	private String accessToken;
	private long accessExpires;
	private Bundle lastFeed;
	private int posts;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * Restores a saved token (null for none).
	 */
	public void setAccessToken(String token) {
		accessToken = token;
	}

	/**
	 * Restores a saved expiry, in milliseconds since the epoch; 0 means it never expires.
	 */
	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/**
	 * True when there is a token that has not expired.
	 */
	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * The access token, or null.
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * When the token expires, in milliseconds since the epoch.
	 */
	public long getAccessExpires() {
		return accessExpires;
	}

	/**
	 * Signs in: the session gets a token for a day, and the listener completes with it.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// Signing in here completes at once, inside this call, with no login shown and the
		// permissions ignored, whereas the real Facebook SDK shows its login and answers the
		// listener later.
		accessToken = "token-" + appId;
		accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_MILLIS / 1000));
		listener.onComplete(values);
	}

	/**
	 * Shows a dialog. "feed" keeps a copy of the post's parameters and completes with a post id;
	 * the stand-in knows no other dialog and reports it cancelled.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		// The real Facebook SDK opens a web dialog for any action name, so an action other than
		// feed would be shown there rather than cancelled.
		if (!"feed".equals(action)) {
			listener.onCancel();
			return;
		}
		lastFeed = new Bundle(parameters);
		Bundle values = new Bundle();
		values.putString("post_id", appId + "_" + (++posts));
		listener.onComplete(values);
	}

	/**
	 * The parameters of the last feed post, or null if none was made.
	 */
	public Bundle getLastFeed() {
		return lastFeed;
	}

	/**
	 * Hears how a sign-in or dialog ended: cancelled, completed with its values, a dialog error or
	 * a Facebook error.
	 */
	public interface DialogListener {
		public void onCancel();
		public void onComplete(Bundle values);
		public void onError(DialogError error);
		public void onFacebookError(FacebookError error);
	}
}
