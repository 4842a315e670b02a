/*
 * Auto-login screen. On creation it starts an auto-login through AutoLoginPresenterImpl and shows
 * the current nickname, plus an optional website and service phone taken from app metadata. Switch
 * account stops the auto-login and logs out, then opens LoginActivity once logout succeeds. Back
 * stops the login and reports a cancel through the SDK's login callback. A successful login shows
 * a toast, destroys the presenter and closes the screen; failure and progress callbacks do
 * nothing, and a logout failure is only logged.
 */
package com.fenmetix.opensdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.base.JZYButton;
import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.presenter.AutoLoginPresenter;
import com.fenmetix.opensdk.presenter.impl.AutoLoginPresenterImpl;
import com.fenmetix.opensdk.ui.AutoLoginView;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class AutoLoginActivity extends BaseActivity implements AutoLoginView {
    private AutoLoginPresenter autoLoginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView("opensdk_activity_autologin");

        autoLoginPresenter = new AutoLoginPresenterImpl(
                ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(),
                this);

        JZYTextView userName = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "textview_current_account"));
        ProgressBar bar = (ProgressBar) findViewById(AndroidUtil.getIdentifier(this, "progress_bar"));
        JZYButton changeAccountButton = (JZYButton) findViewById(AndroidUtil.getIdentifier(this, "button_switch_account"));
        JZYTextView officeWebsite = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "official_site_url"));
        JZYTextView serviceTel = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "customer_service_tel"));
        RelativeLayout officeWebsiteLayout = (RelativeLayout) findViewById(AndroidUtil.getIdentifier(this, "official_site_layout"));
        RelativeLayout serverTelLayout = (RelativeLayout) findViewById(AndroidUtil.getIdentifier(this, "customer_service_tel_layout"));

        // Each contact row stays visible only when its metadata value is non-empty; INVISIBLE
        // rather than GONE keeps the row's space, so the rest of the layout does not shift.
        String website = AndroidUtil.getAppMetaData(this, "OPENSDK_OFFICE_WEBSITE");
        String tel = AndroidUtil.getAppMetaData(this, "OPENSDK_SERVICE_TEL");
        if (!TextUtils.isEmpty(website)) {
            // Html.fromHtml turns the <u> tags into an underline span, so the website shows as
            // underlined text.
            officeWebsite.setText(Html.fromHtml("<u>" + website + "</u>"));
        } else {
            officeWebsiteLayout.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(tel)) {
            serviceTel.setText(tel);
        } else {
            serverTelLayout.setVisibility(View.INVISIBLE);
        }

        changeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopLogin runs first, so the pending auto-login is halted before the account is
                // logged out.
                autoLoginPresenter.stopLogin();
                autoLoginPresenter.logout();

            }
        });

        autoLoginPresenter.login();
        // The nickname is read from the SDK's stored user info right after login starts, not from
        // the login result.
        userName.setText(OpenSDKInst.instance().getUserInfo().getNickName());

    }

    /**
     * super.onBackPressed closes the activity; loginCancel then reports LOGIN_CANCEL, with null
     * data and the message "login cancel", to the registered login callback.
     */
    @Override
    public void onBackPressed() {
        autoLoginPresenter.stopLogin();
        super.onBackPressed();
        loginCancel();
    }

    @Override
    public void onLogoutSuccess() {
        // start login activity when logout success
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLogoutFail() {
        LogUtil.d("logout fail");
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * destroy stops the auto-login interactor again before the screen finishes; the message from
     * the presenter becomes the toast text.
     */
    @Override
    public void onSuccess(String msg) {
        LogUtil.d("autoLogin success");
        UIManager.getInstance().showLoginToast(msg);
        autoLoginPresenter.destroy();
        finish();
    }

    @Override
    public void onFail(String errorMsg) {
    }

    private void loginCancel() {
        OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.LOGIN_CANCEL.actionCode, null, "login cancel");
    }
}
