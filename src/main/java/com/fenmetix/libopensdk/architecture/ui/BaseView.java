package com.fenmetix.libopensdk.architecture.ui;

/**
 * progress loading
 */
public interface BaseView {

    /**
     * show progress view
     */
    void showProgress();

    /**
     * hide progress view
     */
    void hideProgress();

    /**
     * show success info
     */
    void onSuccess(String logInfo);

    /**
     * show fail info
     */
    void onFail(String logInfo);
}
