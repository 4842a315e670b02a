/*
 * Stand-in for Facebook Account Kit's access token (Account Kit is a shut-down outside service):
 * the token string and the Account Kit account id it was issued for.
 */
package com.facebook.accountkit;

public class AccessToken {
    private final String token;
    private final String accountId;

    public AccessToken(String token, String accountId) {
        this.token = token;
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }
}
