/*
 * Runs the forgot-password screen. The send button saves the typed email in a field and passes it
 * to ForgetPasswordPresenter.findPassword. The presenter reports back through showProgress,
 * hideProgress, showServerError and onSuccess. On success a long toast is built from two string
 * resources around the submitted email, and the screen finishes. Both the return icon and Back
 * start EmailLoginActivity with the origin extra, which may be null, and then finish.
 */
package com.fenmetix.opensdk.email.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.base.JZYButton;
import com.fenmetix.libopensdk.base.JZYEditText;
import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.libopensdk.constant.DataKeys;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.email.presenter.ForgetPasswordPresenter;
import com.fenmetix.opensdk.email.presenter.impl.ForgetPasswordPreseterImpl;
import com.fenmetix.opensdk.email.ui.ForgetPasswordView;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class ForgetPasswordActivity extends BaseActivity implements ForgetPasswordView {

    private JZYTextView hintView;
    private ForgetPasswordPresenter presenter;
    /**
     * Set on each send click and read in onSuccess, so the toast names the address most recently
     * submitted.
     */
    private String email;
    private Class previousActivityClass = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView("opensdk_email_forget_password");

        //获取上一个界面来源
        Bundle extras = getIntent().getExtras();
        // Stays null unless a caller supplied the origin extra.
        if (extras != null && extras.containsKey("extra_playload_activity")) {
            previousActivityClass = (Class) extras.getSerializable("extra_playload_activity");
        }

        presenter = new ForgetPasswordPreseterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                this, new ResourceRepositoryImpl());

        hintView = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "forget_password_hint"));
        final JZYEditText emailView = (JZYEditText) findViewById(AndroidUtil.getIdentifier(this, "forget_password_email_view"));
        JZYButton sendEmail = (JZYButton) findViewById(AndroidUtil.getIdentifier(this, "forget_password_button"));

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is kept in the field before the request, because onSuccess has no
                // other way to get it.
                email = emailView.getText().toString();
                sendEmail(email);
            }
        });

        ImageView returnPreviousPage = (ImageView) findViewById(AndroidUtil.getIdentifier(this, "return_previous_page"));
        returnPreviousPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoginActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // startLoginActivity already calls finish, and the default Back handling then runs as
        // well.
        startLoginActivity();

        super.onBackPressed();
    }

    private void startLoginActivity() {
        Intent intent = new Intent(ForgetPasswordActivity.this, EmailLoginActivity.class);
        // The origin is forwarded even when it is null, so the key is always present in this
        // intent.
        intent.putExtra("extra_playload_activity", previousActivityClass);
        startActivity(intent);
        finish();
    }

    private void sendEmail(String email) {
        presenter.findPassword(email);
    }

    private void displayToast(String email) {
        String part1 = AndroidUtil.getStringResource(this, "forget_password_email_success_part1");
        String part2 = AndroidUtil.getStringResource(this, "forget_password_email_success_part2");

        String msg = part1 + email + part2;
        UIManager.getInstance().showToast(msg, DataKeys.UI.LONG);
    }

    @Override
    public void showServerError(String errorMsg) {
        hintView.setText(errorMsg);
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess(String msg) {
        // The presenter's msg is not shown; the toast is built from the stored email instead.
        displayToast(email);

        finish();
    }

    @Override
    public void onFail(String msg) {

    }
}
