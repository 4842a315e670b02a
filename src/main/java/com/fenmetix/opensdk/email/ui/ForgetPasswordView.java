/*
 * Password-recovery view contract that adds a single server-error message display.
 */
package com.fenmetix.opensdk.email.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface ForgetPasswordView extends BaseView {

    void showServerError(String msg);

}
