/*
 * Marker contract for the bind-alert presenter; it declares no operations.
 */
package com.fenmetix.opensdk.presenter;

public interface BindAlertPresenter {
}
