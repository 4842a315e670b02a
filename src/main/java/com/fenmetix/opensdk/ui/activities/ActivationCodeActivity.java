/*
 * Screen where the user enters an activation code. The confirm button reads the text field and
 * hands the code to an ActivationCodePresenterImpl, which calls back into this activity's BaseView
 * methods. Progress maps to the base activity's loading dialog, and failures are written into the
 * server hint text. Success clears the hint and replaces this screen with LoginActivity.
 */
package com.fenmetix.opensdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.base.JZYButton;
import com.fenmetix.libopensdk.base.JZYEditText;
import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.opensdk.presenter.ActivationCodePresenter;
import com.fenmetix.opensdk.presenter.impl.ActivationCodePresenterImpl;
import com.fenmetix.opensdk.ui.ActivationCodeView;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class ActivationCodeActivity extends BaseActivity implements ActivationCodeView {
    public final static String DEVICE_ID = "activation_code_activity_device_id";

    private JZYEditText activationCodeEditText;
    private ActivationCodePresenter presenter;
    private JZYTextView serverHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView("opensdk_activation_code");

        presenter = new ActivationCodePresenterImpl(
                ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(),
                new ResourceRepositoryImpl(),
                this);

        activationCodeEditText = (JZYEditText) findViewById(AndroidUtil.getIdentifier(this, "activation_code"));
        serverHint = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "server_hint"));
        JZYButton confirmButton = (JZYButton) findViewById(AndroidUtil.getIdentifier(this, "confirm_button"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed, without trimming; the presenter rejects
                // only an empty string.
                String activationCode = activationCodeEditText.getText().toString();
                presenter.bind(activationCode);
            }
        });


    }

    /**
     * This is overridden without calling super, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Calling finish() after starting LoginActivity removes this screen from the back stack, so
     * pressing back on the login screen does not return here.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void onSuccess(String msg) {
        serverHint.setText("");
        startLoginActivity();
    }

    @Override
    public void onFail(String error) {
        serverHint.setText(error);
    }
}
