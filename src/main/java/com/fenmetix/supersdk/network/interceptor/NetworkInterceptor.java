/*
 * An OkHttp interceptor that times each call around chain.proceed and logs both ends through
 * LogUtil.d, so nothing is printed unless debug mode is on; the response is returned as received.
 */
package com.fenmetix.supersdk.network.interceptor;

import com.fenmetix.supersdk.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL and the status and time of its answer.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        LogUtil.d("request: " + request.method() + " " + request.url());
        // If proceed throws, the exception propagates and no response line is logged.
        Response response = chain.proceed(request);
        LogUtil.d("response: " + response.code() + " " + request.url() + " in " + (System.currentTimeMillis() - start) + " ms");
        return response;
    }
}
