// Stand-in for the Facebook SDK session this package posts through: Facebook cannot be reached
// here, so a post is kept instead of sent.
package com.torletor.facebook;

import android.content.Context;

/**
 * The session PublishTask posts through. postMessage keeps the message (getLastMessage);
 * nothing leaves the device.
 */
public class FacebookShare {
	/**
	 * The post under way, or null; guarded by this object's lock.
	 */
	PublishTask publishTask;
	private volatile String lastMessage;

	/**
	 * Posts message to the wall: here it is only kept.
	 */
	public void postMessage(String message, Context appContext) {
		lastMessage = message;
	}

	/**
	 * The last message posted, or null.
	 */
	public String getLastMessage() {
		return lastMessage;
	}
}
