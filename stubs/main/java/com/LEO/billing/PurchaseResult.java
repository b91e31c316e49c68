// Stand-in for the store's in-app billing result: the store cannot be reached here.
package com.LEO.billing;

/**
 * The answer to a billing call: response 0 is success, others are the store's error codes
 * (1 user canceled, 3 billing unavailable, 7 item already owned).
 */
public class PurchaseResult {
	private final int response;
	private final String message;

	PurchaseResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "PurchaseResult: " + message + " (response " + response + ")";
	}
}
