/*
 * Registration view contract with server, client and confirm-password error messages.
 */
package com.fenmetix.opensdk.email.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface EmailRegisterView extends BaseView {
    void showServerError(String msg);

    void showClientError(String msg);

    void showConfirmPasswordError(String msg);
}
