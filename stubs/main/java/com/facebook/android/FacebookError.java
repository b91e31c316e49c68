// Stand-in for the Facebook SDK's FacebookError: Facebook cannot be reached here.
package com.facebook.android;

/**
 * An error answered by Facebook. Type only: the stand-in session never fails.
 */
public class FacebookError extends Exception {
}
