/*
 * Callbacks for a dialog's outcome: completion with result values, errors, or cancellation.
 */
package com.torletor.facebook;

import android.os.Bundle;

public interface FacebookDialogListener {
	public void onComplete(Bundle values);
	public void onError(FacebookError e);
	public void onDialogError(FacebookResponse e);
	public void onCancel();
}
