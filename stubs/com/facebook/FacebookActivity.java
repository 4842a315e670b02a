/*
 * Stand-in for the Facebook SDK's own screen (an outside SDK that is not served here; no Facebook
 * service is reachable). Started for a login, it answers at once: not signed in (cancelled), unless
 * a test's own call to signInAs gave it the account for the next login. Started for an app invite,
 * it shows the invite's link and preview image address until the user goes back.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class FacebookActivity extends Activity {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String ACTION_APP_INVITE = "com.facebook.APP_INVITE";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";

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
        if (ACTION_APP_INVITE.equals(getIntent().getAction())) {
            TextView text = new TextView(this);
            text.setText("Invite friends: " + getIntent().getStringExtra("app_link_url")
                    + " (" + getIntent().getStringExtra("preview_image_url") + ")");
            setContentView(text);
            return;
        }
        AccessToken account = takeAccount();
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, account.getToken())
                    .putExtra(EXTRA_USER_ID, account.getUserId()));
        }
        finish();
    }
}
