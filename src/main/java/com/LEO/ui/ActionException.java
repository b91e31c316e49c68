/*
 * Unchecked exception carrying a message and flags marking the failure as recoverable or silent.
 */
package com.LEO.ui;

public class ActionException extends RuntimeException {
	public final boolean recoverable;
	public final boolean silent;

	public ActionException(String message, boolean recoverable, boolean silent) {
		super(message);
		this.recoverable = recoverable;
		this.silent = silent;
	}
}
