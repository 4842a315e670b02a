/*
 * View contract for device auto-login; adds nothing to BaseView.
 */
package com.fenmetix.opensdk.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface DeviceAutoLoginView extends BaseView{
}
