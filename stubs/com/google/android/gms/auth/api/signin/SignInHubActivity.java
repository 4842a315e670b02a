/*
 * Stand-in for Google's sign-in screen (an outside sign-in service that is not reachable here). It
 * answers at once: not signed in (cancelled), unless a test's own call to signInAs gave it the
 * account for the next sign-in. The answer holds the e-mail address and the ID token only when the
 * client asked for them.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    static final String EXTRA_REQUEST_EMAIL = "request_email";
    static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    static final String EXTRA_ID = "id";
    static final String EXTRA_DISPLAY_NAME = "display_name";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_ID_TOKEN = "id_token";
    static final String EXTRA_STATUS = "status";

    private static GoogleSignInAccount nextAccount;

    /**
     * For tests: the next sign-in returns this account; later ones are cancelled again.
     */
    public static synchronized void signInAs(GoogleSignInAccount account) {
        nextAccount = account;
    }

    private static synchronized GoogleSignInAccount takeAccount() {
        GoogleSignInAccount account = nextAccount;
        nextAccount = null;
        return account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = takeAccount();
        Intent answer = new Intent();
        if (account == null) {
            answer.putExtra(EXTRA_STATUS, "sign-in cancelled");
            setResult(RESULT_CANCELED, answer);
        } else {
            answer.putExtra(EXTRA_ID, account.getId()).putExtra(EXTRA_DISPLAY_NAME, account.getDisplayName());
            if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                answer.putExtra(EXTRA_EMAIL, account.getEmail());
            }
            if (getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
                answer.putExtra(EXTRA_ID_TOKEN, account.getIdToken());
            }
            setResult(RESULT_OK, answer);
        }
        finish();
    }
}
