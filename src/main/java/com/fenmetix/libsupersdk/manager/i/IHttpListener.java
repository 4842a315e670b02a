package com.fenmetix.libsupersdk.manager.i;

/**
 * Receives the body of a plain HTTP request, or null when it brought no answer.
 */
public interface IHttpListener {
    /**
     * A failed request arrives as null here rather than as an error, so check for null first.
     */
    void onResponse(String response);

    void onCancelled();
}
