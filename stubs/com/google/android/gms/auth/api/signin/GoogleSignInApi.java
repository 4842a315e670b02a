/*
 * Stand-in for Google sign-in's API (an outside sign-in SDK that is not served here): the intent
 * that starts the stand-in sign-in screen with the client's options, and the reading of its answer.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(client.getContext(), SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_REQUEST_EMAIL, options != null && options.isEmailRequested())
                .putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, options == null ? null : options.getServerClientId());
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, "no answer from the sign-in screen");
        }
        if (!data.hasExtra(SignInHubActivity.EXTRA_ID)) {
            return new GoogleSignInResult(null, data.getStringExtra(SignInHubActivity.EXTRA_STATUS));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID),
                data.getStringExtra(SignInHubActivity.EXTRA_DISPLAY_NAME), data.getStringExtra(SignInHubActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)), "success");
    }
}
