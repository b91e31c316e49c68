// Stand-in for the Facebook SDK's debug log, as this package names it.
package com.torletor.facebook;

import android.util.Log;

/**
 * Writes a debug line to the Android log.
 */
final class DebugLog {
	private DebugLog() {
	}

	/**
	 * A null message is logged as "null".
	 */
	static void log(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
