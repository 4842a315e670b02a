/*
 * Presents a dimmed prompt to log in with the device. The login button hands off to the presenter
 * built in onCreate, which reports back through showProgress, hideProgress, onSuccess and onFail,
 * while the return button simply finishes the activity. On success a login toast is shown and the
 * task goes back to the main activity. On failure the message is shown in a plain toast.
 */
package com.fenmetix.opensdk.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.base.JZYButton;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.presenters.DeviceLoginPresenter;
import com.fenmetix.opensdk.presenters.impl.DeviceLoginPresenterImpl;
import com.fenmetix.opensdk.ui.DeviceLoginView;
import com.fenmetix.supersdk.utils.data.ActivityTaskUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class DeviceLoginActivity extends BaseActivity implements DeviceLoginView{
    private DeviceLoginPresenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView("opensdk_device_login_activity");
        presenter = new DeviceLoginPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        JZYButton returnButton = findViewById(AndroidUtil.getIdentifier(this,"button_return"));
        JZYButton deviceLoginButton = findViewById(AndroidUtil.getIdentifier(this,"button_device_login"));
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceLoginActivity.this.finish();
            }
        });
        deviceLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login itself runs in the presenter, and its outcome arrives in onSuccess or
                // onFail below.
                presenter.login();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // The window's dimAmount is set to 0.3 each time the activity starts, so content behind it
        // is darkened to 30 percent on the scale where 0 means no dimming and 1 means fully dark.
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.3f;
        window.setAttributes(windowParams);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        UIManager.getInstance().showLoginToast(msg);
        // After the toast, the task goes back to the main activity, so this screen does not remain
        // open on success.
        ActivityTaskUtil.backToMainActivity();
    }

    @Override
    public void onFail(String msg) {
        UIManager.getInstance().showToast(msg);
    }
}
