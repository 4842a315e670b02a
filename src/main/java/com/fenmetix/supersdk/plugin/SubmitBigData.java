/*
 * Sends real-time analytics records for role creation, login and payment. Once registered on the
 * main thread, submitData reads the switch and URL from DataHelper's submit config, turns the
 * event's "ext" value into a payload with getRealTimeData, and posts it with doSubmit. The outcome
 * is only logged; nothing is retried or reported back to the caller.
 */
package com.fenmetix.supersdk.plugin;

import android.os.Looper;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.SubmitDataEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.HttpManager;
import com.fenmetix.libsupersdk.manager.i.IHttpListener;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.libsupersdk.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时大数据上报
 */
public class SubmitBigData {

    /**
     * Appended to the timestamp and app id before hashing in getRealTimeData.
     */
    private static final String BIGDATA_SECRET = "BIGDATA_SECRET_PLACEHOLDER";

    public SubmitBigData() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this);
        } else {
            LogUtil.d("SubmitBigData实例化操作在android子线程中调用, 不会触发event bus");
        }
    }

    @Subscribe
    public void submitData(SubmitDataEvent submitDataEvent) {
        Map<String, String> data = submitDataEvent.getData();

        Map<String, String> submitConfig = DataHelper.instance().getSubmitConfig();
        // A null config skips reporting and only logs a debug line.
        if (submitConfig != null) {
            String realtimeSwitch = submitConfig.get("submit_realtime_switch");
            // Boolean.parseBoolean gives true only for "true" in any letter case; a missing key
            // gives false.
            boolean switchOn = Boolean.parseBoolean(realtimeSwitch);
            if (switchOn) {
                String realtimeUrl = submitConfig.get("submit_realtime_url");

                // Matching is exact and case-sensitive: only "CreateRole", "login" and "Pay" are
                // sent, and any other ext sends nothing.
                if (data.containsKey("ext")) {
                    if (data.get("ext").equals("CreateRole")) {
                        Map<String, String> map = getRealTimeData(data, "CreateRole");
                        doSubmit(map, realtimeUrl);
                    } else if (data.get("ext").equals("login")) {
                        Map<String, String> map = getRealTimeData(data, "login");
                        doSubmit(map, realtimeUrl);
                    } else if (data.get("ext").equals("Pay")) {
                        Map<String, String> map = getRealTimeData(data, "Pay");
                        doSubmit(map, realtimeUrl);
                    }
                }
            } else {
                LogUtil.d("大数据实时上报开关关闭");
            }
        } else {
            LogUtil.d("实时上报，初始化未请求到开关配置");
        }
    }

    private Map<String, String> getRealTimeData(Map<String, String> data, String ext) {
        Map<String, String> params = new HashMap<>();
        // A missing zoneId, roleId, orderId or orderAmount is put into the map as null.
        params.put("zone", data.get("zoneId"));

        // CreateRole maps to REGIST, login to LOGIN and Pay to PAY; only PAY adds orderid and
        // amount.
        if ("CreateRole".equals(ext)) {
            params.put("type", "REGIST");
        } else if ("login".equals(ext)) {
            params.put("type", "LOGIN");
        } else if ("Pay".equals(ext)) {
            params.put("type", "PAY");
            params.put("orderid", data.get("orderId"));
            params.put("amount", data.get("orderAmount"));
        }

        params.put("supersdkuid", DataManager.getInstance().getCurUID());
        params.put("channel", DataManager.getInstance().getAppChannelId());
        params.put("deviceid", DataManager.getInstance().getDeviceId());

        params.put("playerid", data.get("roleId"));
        params.put("appid", DataManager.getInstance().getAppId());
        // One timestamp feeds ctime, time and the sign, so all three agree.
        long time = System.currentTimeMillis();
        params.put("ctime", String.valueOf(time));
        params.put("time", String.valueOf(time));
        // The three parts are joined with no separator: time 1000 and app id "42" hash "100042"
        // followed by the secret. The digest is lowercased, and sign is left out if MD5 returns
        // null.
        String sign = MD5Util.MD5(String.valueOf(time) + DataManager.getInstance().getAppId() + BIGDATA_SECRET);
        if (sign != null) {
            params.put("sign", sign.toLowerCase());
        }

        return params;
    }

    private void doSubmit(Map<String, String> body, String url) {
        Map<String, String> header = new HashMap<>();
        // Only this header is set; the body map is handed to HttpManager.doSubmitRequest as given.
        header.put("Content-type", "application/json");
        HttpManager.doSubmitRequest(DataManager.getInstance().getActivity(), url, body, header, new IHttpListener() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    LogUtil.d("Response Body: " + response);
                    try {
                        JSONObject result = new JSONObject(response);
                        // getString throws if there is no status key, which leads to the
                        // decode-error branch; only the exact value "ok" counts as success.
                        String status = result.getString("status");
                        if (!TextUtils.isEmpty(status) && "ok".equals(status)) {
                            LogUtil.d("实时上报数据成功！");
                        } else {
                            LogUtil.d("实时上报数据失败！");
                        }
                    } catch (JSONException e) {
                        LogUtil.e("Response Json Decode Error.", e.getMessage());
                        LogUtil.d("实时上报数据失败——>Json Decode Error！");
                    }
                } else {
                    LogUtil.d("实时上报数据失败——>response is null!");
                }
            }

            @Override
            public void onCancelled() {
                LogUtil.d("实时上报数据失败——>onCancelled！");
            }
        });
    }
}
