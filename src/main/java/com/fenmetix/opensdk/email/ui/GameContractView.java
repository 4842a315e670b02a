/*
 * Game-contract view type that declares no methods beyond those of BaseView.
 */
package com.fenmetix.opensdk.email.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface GameContractView extends BaseView {

}
