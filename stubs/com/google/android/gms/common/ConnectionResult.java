/*
 * Stand-in for Google Play services' connection result (an outside SDK that is not served here).
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private final String errorMessage;

    /**
     * Google's constructor takes an int status code; this one takes the message text.
     */
    public ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + errorMessage + "}";
    }
}
