// Stand-in for the Facebook SDK's DialogError: Facebook cannot be reached here.
package com.facebook.android;

/**
 * An error shown by a Facebook dialog. Type only: the stand-in dialogs never fail.
 */
public class DialogError extends Exception {
}
