/*
 * Sends SDK HTTP requests. Each verb goes through doRequest, which builds an HttpBuilder from the
 * OpenSDKInst settings, packs the parameters into an RSA-encrypted payload and sends it. A success
 * is wrapped in an AResData and passed through the caller's ApiHandler, and the handler's result
 * goes to the callback's onResponse. A transport failure goes straight to onException with its
 * error message. The class keeps no per-request state, so one instance can serve many requests.
 */
package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.api.ApiHandler;
import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.utils.RSAUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.network.constants.ErrorInfo;
import com.fenmetix.supersdk.network.http.HttpBuilder;
import com.fenmetix.supersdk.network.http.ICallback;
import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ApiClient implements ResponseRepository {
	/**
	 * These are internal tags that doRequest maps to HTTP method names; DEL becomes "delete".
	 */
	private static final String POST = "post";
	private static final String GET = "get";
	private static final String DEL = "del";

	public ApiClient() {
	}

	@Override
	public void doPost(String url, final Map<String, Object> params, final ConnectApi.Callback callback, final ApiHandler handler) {
        doRequest(POST, url, params, callback, handler);
    }

    @Override
	public void doGet(String url, final Map<String, Object> params, final ConnectApi.Callback callback, final ApiHandler handler) {
        doRequest(GET, url, params, callback, handler);
    }

	@Override
    public void doDel(String url, final Map<String, Object> params, final ConnectApi.Callback callback, final ApiHandler handler) {
        doRequest(DEL, url, params, callback, handler);
	}

	public void doRequest(String method, String url, final Map<String, Object> params,
						  final ConnectApi.Callback callback, final ApiHandler handler) {
		// A new builder is made for each request, so a change to the base URL, debug flag or
		// language in OpenSDKInst applies to the next call.
		HttpBuilder httpBuilder = new HttpBuilder.Builder(OpenSDKInst.instance().getActivity())
                .baseURL(OpenSDKInst.instance().getBaseUrl())
                .isDebug(OpenSDKInst.instance().isDebug())
				.header("Accept-Language", OpenSDKInst.instance().getLanguage())
                .build();
		Map<String, Object> map = generateReqData(params);
		String reqMethod;
		// Any tag other than the three constants falls back to a POST.
		switch (method) {
			case POST:
				reqMethod = "post";
				break;
			case GET:
				reqMethod = "get";
				break;
			case DEL:
				reqMethod = "delete";
				break;
			default:
				reqMethod = "post";
				break;
		}
		httpBuilder.doRequest(reqMethod, url, map, new ICallback() {
			@Override
			public void onSuccess(String response) {
				handle(response, callback, handler);
			}

			@Override
			public void onFailure(ErrorInfo errorInfo) {
				handleError(errorInfo, callback);
			}
		});
	}

	/**
	 * Adds grant_app, channel and a timestamp to the caller's map itself, so params must be
	 * non-null and mutable. It then serialises the map to JSON and encrypts it with the RSA public
	 * key. The result holds only two fields: q, the ciphertext, and v, the grant app. If
	 * encryption throws, the error is only logged and an empty map is returned, so the request
	 * still goes out with no parameters.
	 */
	private Map<String, Object> generateReqData(Map<String, Object> params) {
		Map<String, Object> map = new HashMap<>();
		params.put("grant_app", OpenSDKInst.instance().getGrantApp());
		params.put("channel", OpenSDKInst.instance().getChannel());
        // The timestamp is a string of epoch milliseconds, so the payload differs on each call
        // even when params are equal.
        params.put("time", String.valueOf(System.currentTimeMillis()));

		try {
			String q = RSAUtil.encryptByPublicKey(
                JSONUtil.objMapToJsonStr(params), OpenSDKInst.instance().getPublicKey());
			map.put("q", q);
			map.put("v", OpenSDKInst.instance().getGrantApp());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("Client sign encrypt error");
		}
		return map;
	}

    /**
     * Handle response
     */
	private void handle(String response, final ConnectApi.Callback callback, final ApiHandler handler) {
        AResData resData = new AResData(){};
        // A null body is reported as a network failure with SDK_NETWORK_ERROR. In both branches
        // the handler, not this class, decides what the callback receives.
        if (response != null) {
            resData.setOk();
            resData.setData("jsonData", response);
        } else {
            LogUtil.e("Get Info Response is Null.");
            resData.setNetworkFail();
            resData.setError(OpenSDKErrorAction.SDK_NETWORK_ERROR, "Response is NULL");
        }
        callback.onResponse(handler.handle(resData));
	}

    /**
     * Handle error
     */
	private void handleError(ErrorInfo errorInfo, final ConnectApi.Callback callback) {
        callback.onException(errorInfo.getErrorMsg());
    }
}
