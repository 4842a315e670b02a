/*
 * Stand-in for Google sign-in's result (an outside sign-in SDK that is not served here): the
 * account when signed in, else the status saying why not.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final String status;

    public GoogleSignInResult(GoogleSignInAccount account, String status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    /**
     * The status is text here; Google's result gives a Status object.
     */
    public String getStatus() {
        return status;
    }
}
