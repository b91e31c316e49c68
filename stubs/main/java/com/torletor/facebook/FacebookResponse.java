// Stand-in for the Facebook SDK's dialog error, as this package names it: Facebook cannot be reached here.
package com.torletor.facebook;

/**
 * An error shown by a Facebook dialog. Type only: nothing here raises it.
 */
public class FacebookResponse extends Exception {
}
