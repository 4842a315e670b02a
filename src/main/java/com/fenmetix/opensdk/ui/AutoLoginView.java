/*
 * Auto-login view, extending BaseView with logout success and failure notifications.
 */
package com.fenmetix.opensdk.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface AutoLoginView extends BaseView {
    void onLogoutSuccess();
    void onLogoutFail();
}
