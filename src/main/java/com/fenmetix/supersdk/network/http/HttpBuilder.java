/*
 * A small HTTP client over Retrofit. Builder collects a base URL, headers, an OkHttp client and a
 * debug flag, then build() creates the Retrofit service and an HttpBuilder holding it. Each doGet,
 * doPost, doDelete or doPostJson call goes through doRequest, which checks connectivity and the
 * URL, picks the matching HttpService method and enqueues the call. Results reach the ICallback on
 * the main thread, as the body text on success or as an ErrorInfo on failure.
 */
package com.fenmetix.supersdk.network.http;

import static com.fenmetix.supersdk.network.constants.Error.NETWORK_ERROR;
import static com.fenmetix.supersdk.network.constants.Error.PARSE_ERROR;
import static com.fenmetix.supersdk.network.constants.Error.RESPONSE_ERROR;
import static com.fenmetix.supersdk.network.constants.Error.URL_ERROR;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenmetix.supersdk.network.constants.ErrorInfo;
import com.fenmetix.supersdk.network.interceptor.OkHttpProvider;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.network.util.HttpUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpBuilder {

    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded;charset=UTF-8";

    private HttpService mHttpService;
    private Map<String, String> mHeaders = new HashMap<>();
    private Context mContext;

    private HttpBuilder(Context context, Map<String, String> headers, HttpService httpService) {
        super();
        mContext = context;
        // Defaults go in first and the caller's headers after them, so a caller's Content-Type,
        // Connection or Charset replaces the default; header("Connection", "keep-alive") wins over
        // "close".
        mHeaders.put("Content-Type", FORM_CONTENT_TYPE);
        mHeaders.put("Connection", "close");
        mHeaders.put("Charset", "UTF-8");
        mHeaders.putAll(headers);
        mHttpService = httpService;
    }

    /**
     * The four wrappers differ only in the method string they pass to doRequest.
     */
    public void doGet(String endUrl, Map<String, Object> params, ICallback callback) {
        doRequest("get", endUrl, params, callback);
    }

    public void doPost(String endUrl, Map<String, Object> params, ICallback callback) {
        doRequest("post", endUrl, params, callback);
    }

    public void doDelete(String endUrl, Map<String, Object> params, ICallback callback) {
        doRequest("delete", endUrl, params, callback);
    }

    public void doPostJson(String endUrl, Map<String, Object> params, ICallback callback) {
        doRequest("post_json", endUrl, params, callback);
    }


    /**
     * The checks run in order: offline reports NETWORK_ERROR, and a null or empty endUrl reports
     * URL_ERROR, both before any request is built; with no service the method returns without
     * calling back at all.
     */
    public void doRequest(String method, String endUrl, Map<String, Object> params, final ICallback callback) {
        Call<ResponseBody> call;
        boolean isOnline = HttpUtil.isOnline(mContext);
        if (!isOnline) {
            callback.onFailure(new ErrorInfo(NETWORK_ERROR, "网络连接失败，请检查网络设置"));
            LogUtil.d("网络连接失败，请检查网络设置");
            return;
        }
        if (TextUtils.isEmpty(endUrl)) {
            callback.onFailure(new ErrorInfo(URL_ERROR, "请求地址不能为空"));
            LogUtil.d("请求地址不能为空");
            return;
        }
        if (mHttpService == null) {
            LogUtil.d("mHttpService is null");
            return;
        }
        // A null method throws NullPointerException at the switch; any unrecognised string falls
        // to default and is sent as a form POST.
        switch (method) {
            case "get":
                // GET sends params as query parameters, while POST and DELETE send them as
                // form-encoded body fields.
                call = mHttpService.get(HttpUtil.checkEndUrl(endUrl), HttpUtil.checkParams(params), HttpUtil.checkHeaders(mHeaders));
                break;
            case "post_json":
                // The JSON body sets its own media type, so the form-encoded Content-Type default
                // is left out of its headers; a Content-Type the caller gave still applies.
                MediaType mediaType = MediaType.parse("application/json");
                // params are serialised whole into the JSON body and are not passed through
                // checkParams.
                RequestBody requestBody = RequestBody.create(mediaType, JSONUtil.objMapToJsonStr(params));
                Map<String, String> jsonHeaders = HttpUtil.checkHeaders(mHeaders);
                if (FORM_CONTENT_TYPE.equals(jsonHeaders.get("Content-Type"))) {
                    jsonHeaders.remove("Content-Type");
                }
                call = mHttpService.postJson(HttpUtil.checkEndUrl(endUrl), requestBody, jsonHeaders);
                break;
            case "delete":
                call = mHttpService.delete(HttpUtil.checkEndUrl(endUrl), HttpUtil.checkParams(params), HttpUtil.checkHeaders(mHeaders));
                break;
            case "post":
            default:
                call = mHttpService.post(HttpUtil.checkEndUrl(endUrl), HttpUtil.checkParams(params), HttpUtil.checkHeaders(mHeaders));
                break;
        }
        // enqueue returns at once; Retrofit delivers onResponse or onFailure through the
        // MAIN_THREAD executor set in build(), so the callback runs on the UI thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The try also covers callback.onSuccess, so an exception thrown inside the
                // caller's onSuccess comes back to the same callback as PARSE_ERROR; a null body
                // ends up there the same way.
                try {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        LogUtil.d("response is successful:" + result);
                        callback.onSuccess(result);
                    } else {
                        // For a non-2xx status the server's error body becomes the message: a 500
                        // with body "oops" gives RESPONSE_ERROR, code 1112, with errorMsg "oops".
                        String errorMsg = response.errorBody().string();
                        LogUtil.d("response is error:" + errorMsg);
                        callback.onFailure(new ErrorInfo(RESPONSE_ERROR, errorMsg));
                    }
                } catch (Exception e) {
                    LogUtil.d("response parse error:" + e.toString());
                    callback.onFailure(new ErrorInfo(PARSE_ERROR, e.toString()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.d("onFailure:" + t.toString());
                // Transport failures are reported as RESPONSE_ERROR; NETWORK_ERROR comes only from
                // the offline check.
                callback.onFailure(new ErrorInfo(RESPONSE_ERROR, t.toString()));
            }
        });
    }

    /**
     * Answers are handed to the main thread, as Retrofit does on a device; the screens they reach
     * need it.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // A new Handler on the main looper is made for each task, so commands run on the UI
            // thread in the order they were posted.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static class Builder {
        private String baseUrl;
        private Map<String, String> headers = new HashMap<>();
        private boolean isDebug = false;
        private Context context;
        private OkHttpClient okHttpClient;

        private HttpService httpService;

        public Builder(Context cxt) {
            // An Activity is swapped for its application context, so the built client keeps no
            // reference to the screen; other Context types are kept as given.
            context = (cxt instanceof Activity) ? cxt.getApplicationContext() : cxt;
            okHttpClient = OkHttpProvider.okHttpClient();
        }

        public Builder isDebug(boolean b) {
            isDebug = b;
            return this;
        }

        public Builder baseURL(String url) {
            baseUrl = url;
            return this;
        }

        public Builder client(OkHttpClient client) {
            okHttpClient = client;
            return this;
        }

        /**
         * Entries are merged, so repeated calls add up, and a later value for the same name
         * replaces the earlier one.
         */
        public Builder headers(Map<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }

        public Builder header(String key, String value) {
            headers.put(key, value);
            return this;
        }


        /**
         * Each call builds a new Retrofit and service, and also flips the process-wide LogUtil
         * debug flag for every builder.
         */
        public HttpBuilder build() {
            //注意获取baseUrl的方法
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpUtil.checkBaseUrl(baseUrl))
                    .client(okHttpClient)
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            httpService = retrofit.create(HttpService.class);

            //设置日志开关
            LogUtil.setDebugMode(isDebug);
            // The constructor copies the headers with putAll, so headers added to this Builder
            // afterwards don't reach the returned instance.
            return new HttpBuilder(context, headers, httpService);
        }
    }
}
