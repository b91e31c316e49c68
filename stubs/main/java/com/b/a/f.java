// Stand-in for the Facebook SDK's DialogListener (obfuscated com.b.a.f): Facebook cannot be reached here.
package com.b.a;

import android.os.Bundle;

/**
 * Hears how a sign-in or dialog ended: a() cancelled, a(Bundle) completed with its values,
 * a(b) a dialog error, a(g) a Facebook error.
 */
public interface f {
	public void a();
	public void a(Bundle values);
	public void a(b error);
	public void a(g error);
}
