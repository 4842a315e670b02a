/*
 * Stand-in for Facebook Account Kit's login screen (Account Kit is a shut-down outside sign-in
 * service). It answers at once: not signed in (cancelled), unless a test's own call to signInAs gave
 * it the account for the next login.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccessToken;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.configuration";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_ACCOUNT_ID = "account_id";

    public enum ResponseType {
        TOKEN
    }

    private static AccessToken nextAccount;

    /**
     * For tests: the next login returns this account; later ones are cancelled again.
     */
    public static synchronized void signInAs(AccessToken account) {
        nextAccount = account;
    }

    private static synchronized AccessToken takeAccount() {
        AccessToken account = nextAccount;
        nextAccount = null;
        return account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration =
                (AccountKitConfiguration) getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        System.out.println("Account Kit login by " + (configuration == null ? null : configuration.getLoginType()));
        AccessToken account = takeAccount();
        Intent answer = new Intent();
        if (account != null && configuration != null) {
            answer.putExtra(EXTRA_TOKEN, account.getToken()).putExtra(EXTRA_ACCOUNT_ID, account.getAccountId());
        }
        setResult(account == null ? RESULT_CANCELED : RESULT_OK, answer);
        finish();
    }
}
