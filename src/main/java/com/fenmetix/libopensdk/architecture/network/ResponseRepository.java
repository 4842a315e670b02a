package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.api.ApiHandler;

import java.util.Map;

/**
 * Sends a request to the OpenSDK server; the answer is mapped by the handler and given to the
 * callback.
 */
public interface ResponseRepository {

    /**
     * The handler is a raw ApiHandler, so the callback receives whatever model that handler
     * returns.
     */
    void doPost(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler);

    void doGet(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler);

    void doDel(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler);
}
