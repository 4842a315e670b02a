/*
 * Declares the screen lifecycle and back-key events that a presenter must react to.
 */
package com.fenmetix.libopensdk.architecture.presentation.presenter.base;

public interface BasePresenter {

    void resume();

    void pause();

    void stop();

    void destroy();

    void backPressed();
}
