package com.fenmetix.opensdk.floatbutton;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

/**
 * Answers action com.fenmetix.opensdk.floatbutton.permission.alert, which OpenSDKInst.login starts
 * when the overlay permission the float button needs is off: explains it, offers "don't show
 * again", and goes on with the login.
 */
public class PermissionAlertActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView("opensdk_float_permission_alert");
        final CheckBox dontShowAgain = (CheckBox) findViewById(AndroidUtil.getIdentifier(this, "checkbox_dont_show_again"));
        findViewById(AndroidUtil.getIdentifier(this, "button_continue")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is saved on every tap, so an unticked box stores false just as a
                // ticked one stores true.
                DataManager.getInstance().saveFloatButtonPermission(dontShowAgain.isChecked());
                finish();
                // finish() comes first, so this screen is already closing when the login goes on.
                OpenSDKInst.instance().doLogin();
            }
        });
    }
}
