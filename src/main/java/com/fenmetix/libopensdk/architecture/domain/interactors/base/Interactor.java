package com.fenmetix.libopensdk.architecture.domain.interactors.base;

/**
 * A unit of work whose result is reported through its Callback.
 */
public interface Interactor {

    /***
     * method to execute
     */
    void execute();

    /***
     * Reports the result of an interactor execution: success with the response,
     * fail with an error string.
     */
    interface Callback {

        void success(String response);

        void fail(String error);
    }
}
