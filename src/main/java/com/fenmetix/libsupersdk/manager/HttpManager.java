/*
 * Each request starts from commonParams, adds its own fields, and passes them to post. post wraps
 * the transport outcome in an anonymous AResData for the IInfoListener. All inputs come from the
 * DataManager singleton: the URLs, app and device fields, the current uid and token, and the
 * activity used as the HTTP context. Requests therefore need DataManager to already hold an
 * activity. Request-specific fields are put after the common ones, so a key shared with the common
 * set takes the request's value. doSubmitRequest works differently: it sends a JSON body with
 * caller headers and answers with a plain string or null.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Activity;
import android.content.Context;

import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.common.PayInfoUtil;
import com.fenmetix.libsupersdk.constants.DataKeys;
import com.fenmetix.libsupersdk.manager.i.IHttpListener;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.supersdk.network.constants.ErrorInfo;
import com.fenmetix.supersdk.network.http.HttpBuilder;
import com.fenmetix.supersdk.network.http.ICallback;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.encypt.MetaInfMd5Util;
import com.fenmetix.supersdk.utils.net.IPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The SuperSDK server's requests. Each is a form POST with the DataKeys.Common fields, to the URL
 * DataManager keeps for it; the answer reaches the listener on the main thread as an AResData that
 * is ok with the body under "jsonData", or a network fail with the transport's error.
 */
public class HttpManager {
    private static final String BIND_TYPE = "type";

    public static void getSdkConfig(IInfoListener listener) {
        post(DataManager.getInstance().getInitReqUrl(), commonParams(), listener);
    }

    public static void verifyUser(String sdkUid, String accessToken, String refreshToken, Map<String, String> extra, IInfoListener listener) {
        Map<String, Object> params = commonParams();
        params.put(DataKeys.User.SDK_UID, sdkUid);
        params.put(DataKeys.User.ACCESS_TOKEN, accessToken);
        params.put(DataKeys.User.REFRESH_TOKEN, refreshToken);
        // The login app data and server id are read from DataManager when the call is made, so
        // they must be set before verifying, or stale values are sent.
        params.put(DataKeys.User.APP_DATA, DataManager.getInstance().getLoginAppData());
        params.put(DataKeys.Payment.SERVER_ID, DataManager.getInstance().getServerId());
        // The whole extra map goes as a single JSON string field; for example, {a=1} becomes the
        // string {"a":"1"} under EXTRA.
        params.put(DataKeys.EXTRA, JSONUtil.mapToJsonStr(extra));
        post(DataManager.getInstance().getLoginReqUrl(), params, listener);
    }

    public static void checkOrder(String supersdkUid, String orderId, Map<String, String> extra, IInfoListener listener) {
        Map<String, Object> params = commonParams();
        params.put(DataKeys.Payment.SUPERSDK_UID, supersdkUid);
        params.put(DataKeys.Payment.ORDER_ID, orderId);
        params.put(DataKeys.EXTRA, JSONUtil.mapToJsonStr(extra));
        post(DataManager.getInstance().getCheckStatusReqUrl(), params, listener);
    }

    public static void createOrder(PaymentData paymentData, Map<String, String> extra, IInfoListener listener) {
        Map<String, Object> params = commonParams();
        // Every payment entry is copied over the common fields, and a payment key equal to a
        // common key replaces the common value. EXTRA is put afterwards, so it overrides any EXTRA
        // in the payment data.
        params.putAll(paymentData.getData());
        params.put(DataKeys.EXTRA, JSONUtil.mapToJsonStr(extra));
        // Unlike the other requests, the target is PayInfoUtil's constant path, not a URL read
        // from DataManager.
        post(PayInfoUtil.CREATE_ORDER_REQUEST_PATH, params, listener);
    }

    /**
     * The four bind requests share the bind URL; "type" tells them apart.
     */
    public static void initBindInfo(String appId, String channelId, IInfoListener listener) {
        Map<String, Object> params = commonParams();
        params.put(BIND_TYPE, "init_bind_info");
        params.put(DataKeys.User.APP_ID, appId);
        params.put(DataKeys.User.CHANNEL_ID, channelId);
        post(DataManager.getInstance().getBindReqUrl(), params, listener);
    }

    public static void verifyBindUser(String sdkUid, String superSdkUid, String accessToken, String refreshToken, Map<String, String> extra, IInfoListener listener) {
        Map<String, Object> params = commonParams();
        params.put(BIND_TYPE, "verify_bind_user");
        params.put(DataKeys.User.SDK_UID, sdkUid);
        params.put(DataKeys.User.SUPERSDK_UID, superSdkUid);
        params.put(DataKeys.User.ACCESS_TOKEN, accessToken);
        params.put(DataKeys.User.REFRESH_TOKEN, refreshToken);
        params.put(DataKeys.EXTRA, JSONUtil.mapToJsonStr(extra));
        post(DataManager.getInstance().getBindReqUrl(), params, listener);
    }

    public static void checkBindStatus(String bindChannelId, String appId, String superSdkUid, String accessToken, Map<String, String> extra, IInfoListener listener) {
        Map<String, Object> params = commonParams();
        params.put(BIND_TYPE, "check_bind_status");
        params.put(DataKeys.User.BIND_CHANNEL_ID, bindChannelId);
        params.put(DataKeys.User.APP_ID, appId);
        params.put(DataKeys.User.SUPERSDK_UID, superSdkUid);
        params.put(DataKeys.User.ACCESS_TOKEN, accessToken);
        params.put(DataKeys.EXTRA, JSONUtil.mapToJsonStr(extra));
        post(DataManager.getInstance().getBindReqUrl(), params, listener);
    }

    public static void bindUser(String bindChannelId, String superSdkUid, String sdkUid, String accessToken, String refreshToken, Map<String, String> extra, IInfoListener listener) {
        Map<String, Object> params = commonParams();
        params.put(BIND_TYPE, "bind_user");
        params.put(DataKeys.User.BIND_CHANNEL_ID, bindChannelId);
        params.put(DataKeys.User.SUPERSDK_UID, superSdkUid);
        params.put(DataKeys.User.SDK_UID, sdkUid);
        params.put(DataKeys.User.ACCESS_TOKEN, accessToken);
        params.put(DataKeys.User.REFRESH_TOKEN, refreshToken);
        params.put(DataKeys.EXTRA, JSONUtil.mapToJsonStr(extra));
        post(DataManager.getInstance().getBindReqUrl(), params, listener);
    }

    /**
     * Posts the body as JSON to any URL; the listener gets the answer's body, or null when the
     * request failed.
     */
    public static void doSubmitRequest(Context context, String url, Map<String, String> body, Map<String, String> headers, final IHttpListener listener) {
        // This builder uses the caller's context and adds the caller's headers; post below uses
        // neither.
        HttpBuilder builder = new HttpBuilder.Builder(context)
                .baseURL(DataManager.getInstance().getSUrl())
                .isDebug(DataManager.getInstance().isDebug())
                .headers(headers)
                .build();
        // The body is copied into a new map typed for doPostJson, so the caller's map is not
        // changed.
        builder.doPostJson(url, new HashMap<String, Object>(body), new ICallback() {
            @Override
            public void onSuccess(String result) {
                listener.onResponse(result);
            }

            @Override
            public void onFailure(ErrorInfo error) {
                // The transport's error code and message are discarded; the listener sees only
                // null. onCancelled is never called from here.
                listener.onResponse(null);
            }
        });
    }

    private static Map<String, Object> commonParams() {
        DataManager dm = DataManager.getInstance();
        // The activity feeds the IP, package name, signing fingerprint and META-INF digest
        // lookups, all of which run again on every request.
        Activity activity = dm.getActivity();
        Map<String, Object> params = new HashMap<>();
        params.put(DataKeys.Common.APP_ID, dm.getAppId());
        params.put(DataKeys.Common.CHANNEL_ID, dm.getAppChannelId());
        params.put(DataKeys.Common.SDK_ID, dm.getSdkId());
        params.put(DataKeys.Common.SDK_VERSION, dm.getSdkVersion());
        params.put(DataKeys.Common.SDK_INNER_VERSION, dm.getSdkInnerVersion());
        params.put(DataKeys.Common.FRAMEWORK_VERSION, dm.getFrameworkVersion());
        params.put(DataKeys.Common.APP_VERSION_NAME, dm.getAppVersionName());
        params.put(DataKeys.Common.APP_VERSION_CODE, dm.getAppVersionCode());
        params.put(DataKeys.Common.PLATFORM, DataKeys.Device.ANDROID);
        params.put(DataKeys.Common.DEVICE_ID, dm.getDeviceId());
        params.put(DataKeys.Common.DEVICE_VERSION, dm.getDeviceVersion());
        params.put(DataKeys.Common.OS_VERSION, dm.getOsVersion());
        params.put(DataKeys.Common.IP, IPUtil.getIP(activity));
        params.put(DataKeys.Common.PACKAGE_NAME, AndroidUtil.getPackageName(activity));
        params.put(DataKeys.Common.PACKAGE_SIGN, AndroidUtil.getCertificateSHA1Fingerprint(activity));
        params.put(DataKeys.Common.META_INF_MD5, MetaInfMd5Util.initMetaInfoMd5(activity));
        params.put(DataKeys.Common.SUPERSDK_UID, dm.getCurUID());
        // The token is read from the user info only while logged in; otherwise an empty string is
        // sent, so a logged-out request never touches the user info.
        params.put(DataKeys.Common.SUPERSDK_TOKEN, dm.isLogin() ? dm.getUserInfo().getSuperSDKToken() : "");
        return params;
    }

    private static void post(String url, Map<String, Object> params, final IInfoListener listener) {
        // A new builder is made for each request, so changes in DataManager's base URL or debug
        // flag take effect on the next call.
        HttpBuilder builder = new HttpBuilder.Builder(DataManager.getInstance().getActivity())
                .baseURL(DataManager.getInstance().getSUrl())
                .isDebug(DataManager.getInstance().isDebug())
                .build();
        builder.doPost(url, params, new ICallback() {
            @Override
            public void onSuccess(String result) {
                // AResData is abstract, so an empty anonymous subclass is used. Its status starts
                // as fail, which is why setOk is called explicitly.
                AResData info = new AResData() {
                };
                info.setOk();
                // The body is kept unparsed. readAnswer parses it later, and toJson strips it from
                // what the game is told.
                info.setData(DataKeys.JSON_DATA, result);
                listener.onGotInfo(info);
            }

            @Override
            public void onFailure(ErrorInfo error) {
                AResData info = new AResData() {
                };
                // readAnswer copies this network-fail status, code and message into the answer the
                // caller builds.
                info.setNetworkFail();
                info.setErrorNo(error.getErrorCode());
                info.setErrorMsg(error.getErrorMsg());
                listener.onGotInfo(info);
            }
        });
    }
}
