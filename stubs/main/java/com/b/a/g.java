// Stand-in for the Facebook SDK's FacebookError (obfuscated com.b.a.g): Facebook cannot be reached here.
package com.b.a;

/**
 * An error answered by Facebook. Type only: the stand-in session never fails.
 */
public class g extends Exception {
}
