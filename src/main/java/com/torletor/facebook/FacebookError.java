/*
 * Checked throwable carrying an error message plus a numeric code and a detail string.
 */
package com.torletor.facebook;

public class FacebookError extends Throwable {
    private int errorCode;
    private String detail;

    public FacebookError(String message, int errorCode, String detail) {
        super(message);
        this.errorCode = errorCode;
        this.detail = detail;
    }
}
