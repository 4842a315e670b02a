/*
 * View contract for device login; adds nothing to BaseView.
 */
package com.fenmetix.opensdk.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface DeviceLoginView extends BaseView {
}
