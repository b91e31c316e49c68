// Stand-in for the Facebook SDK's DialogError (obfuscated com.b.a.b): Facebook cannot be reached here.
package com.b.a;

/**
 * An error shown by a Facebook dialog. Type only: the stand-in dialogs never fail.
 */
public class b extends Exception {
}
