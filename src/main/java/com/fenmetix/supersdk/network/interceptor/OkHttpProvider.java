/*
 * Builds an OkHttp client that sends every call through NetworkInterceptor and then a body-level
 * logger that writes to LogUtil, with retry on connection failure and fixed timeouts.
 */
package com.fenmetix.supersdk.network.interceptor;

import com.fenmetix.supersdk.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpProvider {

    public static OkHttpClient okHttpClient() {
        // Application interceptors run in the order added, so the logger sees each request after
        // NetworkInterceptor has handled it. Timeouts are 15 s to connect and 10 s per read or
        // write, and each call returns a new client.
        return new OkHttpClient.Builder()
                .addInterceptor(new NetworkInterceptor())
                .retryOnConnectionFailure(true)
                .addInterceptor(
                        new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                            @Override
                            public void log(String message) {
                                LogUtil.d("httpLog:" + message);
                            }
                        }).setLevel(HttpLoggingInterceptor.Level.BODY)
                )
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(10 * 1000, TimeUnit.MILLISECONDS)

                .build();
    }
}
