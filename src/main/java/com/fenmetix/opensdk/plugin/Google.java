/*
 * Bridges Google Sign-In into the SDK's event bus: the constructor registers the instance, so
 * `LoginInitEvent`, `LoginEvent` and `ActivityResultEvent` reach the subscribed methods. `init`
 * has to run before `login`, because only `init` builds the `GoogleApiClient`, and it does so only
 * when the configured server client id is non-empty. `login` starts the sign-in activity with
 * `RC_SIGN_IN`, and `onActivityResult` picks up that code and sends the account's ID token and id
 * to the "open/oauth" endpoint. Every failing stage ends in a `LoginFailEvent`, while a verified
 * user returns the app to its main activity.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.LoginCheckEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.LoginFailEvent;
import com.fenmetix.libopensdk.event.LoginInitEvent;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.ActivityTaskUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The Google plugin.
 */

public class Google {

    /**
     * Request code given to `startActivityForResult` in `login`; `onActivityResult` ignores any
     * result carrying a different code.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String PLATFORM_VERSION = "1.0";
    /**
     * Name of the string resource that `init` looks up, not the client id itself; the resource's
     * value is what goes to `requestIdToken`.
     */
    private static final String SERVER_CLIENT_ID = "default_web_client_id";

    /**
     * Set by `init` from the event context; `login` only uses it when `mGoogleApiClient` is
     * non-null, which `init` sets in the same call.
     */
    private Activity mActivity;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Invoked by the auto-managed client when it cannot connect; the error message is posted as a
     * `LoginFailEvent`, so listeners see it like any other login failure.
     */
    private GoogleApiClient.OnConnectionFailedListener onConnectionFailed = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            LogUtil.d("onConnectionFailed:" + connectionResult);
            BusProvider.getInstance().post(new LoginFailEvent(connectionResult.getErrorMessage()));
        }
    };

    public Google() {
        // Without this registration none of the `@Subscribe` methods would receive events.
        BusProvider.getInstance().register(this);
    }

    /**
     * init the invoker.
     * @param event login init event.
     */
    @Subscribe
    public void init(LoginInitEvent event) {
        // The context must be an Activity, and the `enableAutoManage` call below further requires
        // it to be a `FragmentActivity`; otherwise the cast throws.
        mActivity = (Activity) event.getContext();

        String serverClientId = AndroidUtil.getStringResource(mActivity, SERVER_CLIENT_ID);

        // When the string resource is empty, mGoogleApiClient stays null, and a later login fails
        // with a LoginFailEvent.
        if(TextUtils.isEmpty(serverClientId)) {
            LogUtil.d("server_client_id is empty");
        } else {
            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(serverClientId)
                    .build();

            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            mGoogleApiClient = new GoogleApiClient.Builder(event.getContext())
                    .enableAutoManage((FragmentActivity) mActivity, onConnectionFailed)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    /**
     * login the google service.
     * @param event login event.
     */
    @Subscribe
    public void login(LoginEvent event){
        // Events with any other login type fall through both branches untouched. A null client
        // means `init` found an empty client id or never ran.
        if(event.getLoginType().equals("office_google") && mGoogleApiClient == null) {
            BusProvider.getInstance().post(new LoginFailEvent("login failed: server_client_id is empty"));
        } else if(event.getLoginType().equals("office_google")) {
            // The intent carries the options built in `init`, including the ID-token request.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * received the login result.
     * @param event the event of activity result.
     */
    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {

        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        Intent data = event.getIntent();

        // Only sign-in results are handled here; any other request code is left to other
        // subscribers.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();

                String fullName = acct.getDisplayName();
                String email = acct.getEmail();
                String uid = acct.getId();
                // Present because `init` requested an ID token; it is sent to the server as
                // "access_token".
                String token = acct.getIdToken();
                String msg = "FullName: " + fullName + "; Email: " + email + "; Uid: " + uid;
                LogUtil.d(msg);

                // The OAuth type is recorded on the SDK singleton before the server call, whatever
                // its outcome.
                OpenSDKInst.instance().setOauthType("Google");

                Map<String, Object> params = new HashMap<>();
                params.put("oauth_type", "Google");
                params.put("access_token", token);
                params.put("platform_uid", uid);
                params.put("platform_version", PLATFORM_VERSION);

                // Posted before the request is sent, so listeners learn that server verification
                // has started.
                BusProvider.getInstance().post(new LoginCheckEvent());

                // The converted map, not `params`, is what gets posted.
                Map<String, Object> loginData = OpenSDKUtil.transform(params);

                ApiClient apiClient = new ApiClient();
                apiClient.doPost("open/oauth", loginData,
                        new ConnectApi.Callback<User>() {
                            @Override
                            public void onResponse(User user) {
                                // A user that is not ok becomes a generic `LoginFailEvent`, since
                                // the response carries no message here.
                                if(user.isOk()) {
                                    ActivityTaskUtil.backToMainActivity();
                                }else {
                                    BusProvider.getInstance().post(new LoginFailEvent("login failed"));
                                }
                            }

                            @Override
                            public void onException(String error) {
                                BusProvider.getInstance().post(new LoginFailEvent(error));
                            }
                        },
                        new UserHandler());

            } else {
                // The failure message includes the sign-in status so callers can tell cancellation
                // from other errors.
                String msg = "login failed: " + result.getStatus();
                BusProvider.getInstance().post(new LoginFailEvent(msg));
            }
        }
    }

}
