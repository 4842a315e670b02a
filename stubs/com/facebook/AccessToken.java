/*
 * Stand-in for the Facebook SDK's access token (an outside SDK that is not served here): the
 * token string and the Facebook user id it was issued for.
 */
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
