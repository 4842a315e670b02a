/*
 * Dialog-style prompt that shows a binding notice and offers two choices. Return closes the
 * prompt, and the device-login button opens BindWebViewActivity and then closes it. The notice
 * text comes from the launching intent when that intent carries BIND_ALERT_NOTICE.
 */
package com.fenmetix.opensdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.base.JZYButton;
import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BindAlertActivity extends BaseActivity {

    public static final String BIND_ALERT_NOTICE = "BIND_ALERT_NOTICE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView("opensdk_bind_alert_activity");
        JZYTextView notice = (JZYTextView) findViewById(AndroidUtil.getIdentifier(this, "bind_notice"));

        Bundle bundle = getIntent().getExtras();
        // Without extras or without the key, the layout's own text stays; a key mapped to a
        // non-string value yields null from getString, which clears the text.
        if (bundle != null && bundle.containsKey(BIND_ALERT_NOTICE)) {

            notice.setText(bundle.getString(BIND_ALERT_NOTICE));
        }

        JZYButton returnButton = (JZYButton) findViewById(AndroidUtil.getIdentifier(this, "button_return"));
        JZYButton deviceLoginButton = (JZYButton) findViewById(AndroidUtil.getIdentifier(this, "button_device_login"));
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deviceLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();

            }
        });
    }

    private void bind() {
       Intent intent = new Intent(this, BindWebViewActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * This runs on every start, so a dim level of 0.3 (on a range of 0 to 1) behind the window is
     * set again each time the activity returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.3f;
        window.setAttributes(windowParams);
    }
}
