package com.fenmetix.libopensdk.architecture.network;

/**
 * Asynchronous API result: onResponse for a handled reply, onException for a transport error
 * message.
 */
public interface ConnectApi {

    /**
     * Callback to be called when API response
     *
     * @param <T>
     *            Response type
     */
    interface Callback<T> {

        void onResponse(T obj);

		void onException(String responseString);
    }

}
