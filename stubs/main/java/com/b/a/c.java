// Stand-in for the Facebook SDK's Facebook session (obfuscated com.b.a.c): Facebook cannot be
// reached here, so signing in always succeeds and the feed dialog posts nowhere.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * A Facebook session. authorize makes it valid for a day; the "feed" dialog keeps the post it
 * was given (getLastFeed) and completes with a post id. Nothing leaves the device.
 */
public class c {
	private static final long SESSION_MILLIS = 24L * 60 * 60 * 1000;

	private final String appId;
	private String accessToken;
	private long accessExpires;
	private Bundle lastFeed;
	private int posts;

	public c(String appId) {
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
	public boolean a() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * The access token, or null.
	 */
	public String b() {
		return accessToken;
	}

	/**
	 * When the token expires, in milliseconds since the epoch.
	 */
	public long c() {
		return accessExpires;
	}

	/**
	 * Signs in: the session gets a token for a day, and the listener completes with it.
	 */
	public void a(Activity activity, String[] permissions, f listener) {
		accessToken = "token-" + appId;
		accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_MILLIS / 1000));
		listener.a(values);
	}

	/**
	 * Shows a dialog. "feed" keeps a copy of the post's parameters and completes with a post id;
	 * the stand-in knows no other dialog and reports it cancelled.
	 */
	public void a(Context context, String action, Bundle parameters, f listener) {
		if (!"feed".equals(action)) {
			listener.a();
			return;
		}
		lastFeed = new Bundle(parameters);
		Bundle values = new Bundle();
		values.putString("post_id", appId + "_" + (++posts));
		listener.a(values);
	}

	/**
	 * The parameters of the last feed post, or null if none was made.
	 */
	public Bundle getLastFeed() {
		return lastFeed;
	}
}
