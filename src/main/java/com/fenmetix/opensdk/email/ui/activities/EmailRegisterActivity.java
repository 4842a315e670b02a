/*
 * Runs the email registration screen. Text in the email, password and confirm-password fields is
 * mirrored into UserInfo under the SDKConfig keys on every change, and written back into the
 * fields in onCreate. This lets input survive the trip to GameContractActivity, which finishes
 * this screen and later starts a fresh one. The origin class under "extra_playload_activity" and
 * the BIND_EMAIL flag are passed along on that trip. Sign-up hands the fields, the checkbox state
 * and the binding flag to a RegisterPresenter, which answers through the view callbacks. The
 * stored input is cleared on success and when the user leaves through return or Back.
 */
package com.fenmetix.opensdk.email.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.base.JZYButton;
import com.fenmetix.libopensdk.base.JZYEditText;
import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.email.presenter.RegisterPresenter;
import com.fenmetix.opensdk.email.presenter.impl.RegisterPresenterImpl;
import com.fenmetix.opensdk.email.ui.EmailRegisterView;
import com.fenmetix.supersdk.utils.data.ActivityTaskUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class EmailRegisterActivity extends BaseActivity implements EmailRegisterView {
    private RegisterPresenter presenter;
    private String email;
    private String password;
    private String confirmPassword;
    public static final String EXTRA_PREVIOUS_ACTIVITY = "extra_previous_activity";
    /**
     * Stays null when the screen was started without the origin extra; return and Back then start
     * no other screen.
     */
    private Class previousActivityClass = null;
    private CheckBox contractBox;
    private JZYTextView mGameContract;

    /**
     * Boolean extra key; an intent without it is read as false, meaning not binding.
     */
    public static final String BIND_EMAIL = "bind_email";

    private JZYTextView serverHint;
    private JZYTextView clientHint;
    private JZYTextView confirmPasswordHint;

    /**
     * Keeps two copies of the email: UserInfo receives the full current text on every change so it
     * outlives this instance, and afterTextChanged keeps the field in step.
     */
    TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            UserInfo.getInstance().putString(SDKConfig.EMAIL, String.valueOf(charSequence));
        }

        @Override
        public void afterTextChanged(Editable editable) {
            email = editable.toString();
        }
    };

    /**
     * Same pattern as the email watcher, under the PASSWORD key.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            UserInfo.getInstance().putString(SDKConfig.PASSWORD, String.valueOf(charSequence));
        }

        @Override
        public void afterTextChanged(Editable editable) {
            password = editable.toString();
        }
    };

    /**
     * Same pattern again, under the CONFIRM_PASSWORD key.
     */
    TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            UserInfo.getInstance().putString(SDKConfig.CONFIRM_PASSWORD, String.valueOf(charSequence));
        }

        @Override
        public void afterTextChanged(Editable editable) {
            confirmPassword = editable.toString();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView("opensdk_email_register_activity");

        //获取上一个界面来源
        Bundle extras = getIntent().getExtras();
        // The origin is stored as a Class, which is Serializable, so it is read back with
        // getSerializable and cast.
        if (extras != null && extras.containsKey("extra_playload_activity")) {
            previousActivityClass = (Class) extras.getSerializable("extra_playload_activity");
        }

        presenter = new RegisterPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                this, new ResourceRepositoryImpl());

        final JZYEditText mEmailText = (JZYEditText) findViewById(AndroidUtil.getIdentifier(this, "sign_up_email"));
        final JZYEditText mPasswordText = (JZYEditText) findViewById(AndroidUtil.getIdentifier(this, "sign_up_password"));
        final JZYEditText mConfirmPasswordText = (JZYEditText) findViewById(AndroidUtil.getIdentifier(this, "sign_up_confirm_password"));

        //添加邮件，密码和确认密码事件回调，用于将用户输入数据临时存储
        mEmailText.addTextChangedListener(emailWatcher);
        // The watchers are attached before the restoring setText calls, so restored values pass
        // through them and are written back to UserInfo unchanged.
        mPasswordText.addTextChangedListener(passwordWatcher);
        mConfirmPasswordText.addTextChangedListener(confirmPasswordWatcher);

        //此段代码用于处理游戏合同界面跳转回来后数据回填
        mEmailText.setText(UserInfo.getInstance().getString(SDKConfig.EMAIL));
        // Each field is refilled from its own key, so the order of these calls does not matter. On
        // a first visit the fields get whatever UserInfo holds for these keys.
        mConfirmPasswordText.setText(UserInfo.getInstance().getString(SDKConfig.CONFIRM_PASSWORD));
        mPasswordText.setText(UserInfo.getInstance().getString(SDKConfig.PASSWORD));

        serverHint = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "server_hint"));
        clientHint = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "client_hint"));
        confirmPasswordHint = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "confirm_password_hint"));

        // The contract link hands over the origin so that it is not lost when this screen
        // finishes.
        mGameContract = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "textview_game_contract"));
        mGameContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayContract(previousActivityClass);
            }
        });

        JZYButton mSignUpButton = (JZYButton) findViewById(AndroidUtil.getIdentifier(this, "sign_up_button"));
        // contractBox is assigned at the end of onCreate, which completes before any click can be
        // delivered, so it is set when this listener runs.
        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = mEmailText.getText().toString();
                String password = mPasswordText.getText().toString();
                String confirmPassword = mConfirmPasswordText.getText().toString();
                // The binding flag is read from the launching intent on each click. This intent is
                // the one rebuilt by GameContractActivity after a visit to the contract.
                boolean isBinding = getIntent().getBooleanExtra(EmailRegisterActivity.BIND_EMAIL, false);
                presenter.register(email, password, confirmPassword, contractBox.isChecked(), isBinding);
            }
        });

        ImageView returnPreviousPage = (ImageView) findViewById(AndroidUtil.getIdentifier(this, "return_previous_page"));
        returnPreviousPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the origin screen if one is known, finishes, and then clears the stored
                // input, so the next registration starts with empty fields.
                displayPreviousActivity(previousActivityClass);
                finish();
                UserInfo.getInstance().deleteString();
            }
        });

        // Looked up last, but the sign-up listener reads it only on click.
        contractBox = (CheckBox) findViewById(AndroidUtil.getIdentifier(this, "checkbox_game_contract"));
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

        UIManager.getInstance().showLoginToast(msg);
        // Stored input is cleared before the task is unwound, so a later registration does not
        // refill these values.
        UserInfo.getInstance().deleteString();

        //恢复activity任务栈至欢迎页面
        ActivityTaskUtil.backToMainActivity();
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void showServerError(String errorMsg) {
        serverHint.setText(errorMsg);
    }

    @Override
    public void showClientError(String errorMsg) {
        clientHint.setText(errorMsg);
    }

    @Override
    public void showConfirmPasswordError(String errorMsg) {
        // A third hint for confirm-password messages, kept apart from the general client hint.
        confirmPasswordHint.setText(errorMsg);
    }

    /**
     * Forwards the origin and the binding flag so the contract screen can rebuild the register
     * screen with them, then finishes because the contract screen reopens registration.
     */
    private void displayContract(Class preActivityClass) {
        Intent intent = new Intent(EmailRegisterActivity.this, GameContractActivity.class);
        if (preActivityClass != null) {
            intent.putExtra("extra_playload_activity", preActivityClass);
        }
        intent.putExtra(BIND_EMAIL, getIntent().getBooleanExtra(BIND_EMAIL, false));
        startActivity(intent);
        finish();
    }

    /**
     * When no origin is known this does nothing; otherwise it starts that class with a plain
     * explicit intent that carries no extras.
     */
    private void displayPreviousActivity(Class preActivityClass) {
        if (preActivityClass != null) {
            Intent intent = new Intent(EmailRegisterActivity.this, preActivityClass);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The origin is started before the default Back finishes this screen, and the stored input
        // is cleared after that.
        displayPreviousActivity(previousActivityClass);
        super.onBackPressed();
        UserInfo.getInstance().deleteString();
    }

    @Override
    public void onDestroy() {
        // Only defers to the base class; the input in UserInfo is not cleared here, so it survives
        // this instance being destroyed.
        super.onDestroy();
    }
}
