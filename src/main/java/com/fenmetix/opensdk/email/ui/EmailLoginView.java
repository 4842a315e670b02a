/*
 * Login view contract that adds separate server-side and client-side error messages.
 */
package com.fenmetix.opensdk.email.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface EmailLoginView extends BaseView {
    void showServerError(String msg);

    void showClientError(String msg);
}
