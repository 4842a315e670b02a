/*
 * Stand-in for Facebook Account Kit (a shut-down outside sign-in service). initialize keeps the
 * application; a login result is read from the stand-in AccountKitActivity's answer, and a
 * successful one becomes the current access token.
 */
package com.facebook.accountkit;

import android.app.Application;
import android.content.Intent;

import com.facebook.accountkit.ui.AccountKitActivity;

public final class AccountKit {
    private static Application application;
    private static AccessToken currentAccessToken;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static synchronized void initialize(Application app, InitializeCallback callback) {
        application = app;
        callback.onInitialized();
    }

    public static synchronized AccountKitLoginResult loginResultWithIntent(Intent data) {
        if (data == null) {
            return null;
        }
        if (application == null) {
            return new AccountKitLoginResult(null, "Account Kit is not initialized", false);
        }
        String token = data.getStringExtra(AccountKitActivity.EXTRA_TOKEN);
        if (token == null) {
            return new AccountKitLoginResult(null, null, true);
        }
        currentAccessToken = new AccessToken(token, data.getStringExtra(AccountKitActivity.EXTRA_ACCOUNT_ID));
        return new AccountKitLoginResult(currentAccessToken, null, false);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }
}
