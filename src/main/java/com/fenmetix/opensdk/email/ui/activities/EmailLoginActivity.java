/*
 * Runs the email sign-in screen and connects it to a LoginPresenter. The presenter receives the
 * typed email and password and answers through this activity's view methods: progress, client or
 * server error text, or success. The sign-up button stays only when the configured register types
 * contain "account_register". Otherwise it is hidden and the sign-in button is given fixed
 * dimensions from resources. The sign-up and forgot-password links each start their own screen and
 * finish this one. Success returns the task to the main activity, and Back posts an
 * EmailToLoginEvent before the default handling.
 */
package com.fenmetix.opensdk.email.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.base.JZYButton;
import com.fenmetix.libopensdk.base.JZYEditText;
import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.EmailToLoginEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.email.presenter.LoginPresenter;
import com.fenmetix.opensdk.email.presenter.impl.LoginPresenterImpl;
import com.fenmetix.opensdk.email.ui.EmailLoginView;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.ActivityTaskUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class EmailLoginActivity extends BaseActivity implements EmailLoginView {

    /**
     * Created in onCreate, before any click listener can fire, so it is non-null whenever the
     * sign-in button calls it.
     */
    private LoginPresenter presenter;
    private JZYTextView serverHint;
    private JZYTextView clientHint;

    private ArrayList<String> registerTypeList;

    /**
     * Kept as a field so it can be attached conditionally; it is wired to the sign-up button only
     * when registration by account is configured.
     */
    View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startRegister();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, because every view is looked
        // up in it by resource name.
        setView("opensdk_email_login_activity");

        //获取注册方式配置信息
        registerTypeList = DataManager.getInstance().getConfigInfo().getRegisterTypes();

        // The presenter gets a thread executor for background work and the main-thread wrapper for
        // callbacks, so the view methods below run on the UI thread.
        presenter = new LoginPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ResourceRepositoryImpl());

        // Ids are resolved at runtime from their names through AndroidUtil.getIdentifier, so the
        // layout must define views with exactly these names.
        final JZYEditText mEmailText = (JZYEditText) findViewById(AndroidUtil.getIdentifier(this, "edit_email"));
        final JZYEditText mPasswordText = (JZYEditText) findViewById(AndroidUtil.getIdentifier(this, "edit_password"));
        JZYButton mSignInButton = (JZYButton) findViewById(AndroidUtil.getIdentifier(this, "fenmetix_signIn"));
        JZYButton mSignUpButton = (JZYButton) findViewById(AndroidUtil.getIdentifier(this, "fenmetix_signUp"));

        JZYTextView forgetPasswordView = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "text_forget_password"));
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });

        serverHint = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "server_hint"));
        clientHint = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "client_hint"));

        // The text is read at click time and passed unchecked; any validation is left to the
        // presenter, which reports problems through showClientError or showServerError.
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = mEmailText.getText().toString();
                String password = mPasswordText.getText().toString();
                presenter.login(email, password);
            }
        });

        // The choice depends only on the configured list. For example, ["account_register"] keeps
        // sign-up visible, while an empty list hides it and resizes sign-in.
        if (registerTypeList.contains("account_register")) {
            mSignUpButton.setOnClickListener(registerListener);
        }
        else {
            mSignUpButton.setVisibility(View.GONE);
            setButton(mSignInButton);
        }
    }

    /**
     * Reuses the button's existing LayoutParams so that fields other than width and height stay as
     * the layout set them. Only the two sizes are replaced, with pixel values read from the named
     * dimension resources.
     */
    private void setButton(JZYButton mSignInButton) {
        ViewGroup.LayoutParams lp = mSignInButton.getLayoutParams();
        lp.width = getResources().getDimensionPixelSize(AndroidUtil.getDimenIdentifier(this, "input_special_width"));
        lp.height = getResources().getDimensionPixelSize(AndroidUtil.getDimenIdentifier(this, "fenmetix_button_height"));
        mSignInButton.setLayoutParams(lp);
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    /**
     * The toast shows the presenter's message, and then the task stack is unwound to the main
     * activity, so this screen does not remain.
     */
    @Override
    public void onSuccess(String msg) {
        UIManager.getInstance().showLoginToast(msg);

        //恢复activity任务栈至欢迎页面
        ActivityTaskUtil.backToMainActivity();
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void showServerError(String errorMsg) {
        // Replaces any earlier server message; client errors go to a separate hint view.
        serverHint.setText(errorMsg);
    }

    @Override
    public void showClientError(String errorMsg) {
        clientHint.setText(errorMsg);
    }

    /**
     * Logs both messages at error level, overwrites both hint views at once, and then releases the
     * logging lock held in StatusManager.
     */
    private void updateHint(String serverMsg, String clientMsg){
        LogUtil.e("ServerHint@" + serverMsg);
        LogUtil.e("ClientHint@" + clientMsg);

        serverHint.setText(serverMsg);
        clientHint.setText(clientMsg);

        StatusManager.unlockLoggingStatus();
    }

    /**
     * Sends this activity's class as the origin extra, so the register screen's return and Back
     * can reopen login. This screen then finishes itself.
     */
    private void startRegister() {
        Intent intent = new Intent(EmailLoginActivity.this, EmailRegisterActivity.class);
        intent.putExtra("extra_playload_activity", getClass());
        startActivity(intent);
        finish();
    }

    /**
     * No origin extra is added here, so previousActivityClass stays null in
     * ForgetPasswordActivity.
     */
    private void forgetPassword() {
        Intent intent = new Intent(EmailLoginActivity.this, ForgetPasswordActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The event carries this activity as its context and is posted before the default Back
        // handling finishes the activity.
        EmailToLoginEvent event = new EmailToLoginEvent();
        event.setContext(this);
        BusProvider.getInstance().post(event);

        super.onBackPressed();
    }
}
