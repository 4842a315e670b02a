/*
 * Stand-in for Facebook Account Kit's login result (Account Kit is a shut-down outside service).
 */
package com.facebook.accountkit;

public class AccountKitLoginResult {
    private final AccessToken accessToken;
    private final String error;
    private final boolean cancelled;

    public AccountKitLoginResult(AccessToken accessToken, String error, boolean cancelled) {
        this.accessToken = accessToken;
        this.error = error;
        this.cancelled = cancelled;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public String getError() {
        return error;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
