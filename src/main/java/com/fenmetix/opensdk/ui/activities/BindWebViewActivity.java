/*
 * Web page for binding the current account. The page URL is the configured bind_url plus app,
 * channel, open id and token query parameters, and a JSHook object is exposed to the page's
 * scripts as "usercenter". The page closes the screen through onClose, or reports a completed bind
 * through onBind, which feeds the data into the SDK's local user check and then closes.
 */
package com.fenmetix.opensdk.ui.activities;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.fenmetix.libopensdk.api.LocalUserCheckHandler;
import com.fenmetix.libopensdk.base.BaseWebViewActivity;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

public class BindWebViewActivity extends BaseWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addJavascriptInterface(new JSHook(), "usercenter");
        String url = DataManager.getInstance().getConfigInfo()
                .getUserCenterConfig("bind_url");

        // The query is started with "?", so the configured bind_url must not already contain a
        // query string.
        url += "?grant_app=" + OpenSDKInst.instance().getGrantApp()
                + "&channel=" + OpenSDKInst.instance().getChannel()
                + "&open_id=" + OpenSDKInst.instance().getUserInfo().getOpenId();
        // the token is appended after logging so it never reaches the log
        LogUtil.d(url);
        url += "&token=" + OpenSDKInst.instance().getUserInfo().getToken();
        loadUrl(url);
    }

    public class JSHook {

        @JavascriptInterface
        public void onClose() {
            LogUtil.d("close bind account web view");
            finish();
        }

        @JavascriptInterface
        public void onBind(String data) {
            LogUtil.d("bind account: " + data);
            // The oauth type is set to "Dynamic" before the handler runs; the page's string is
            // wrapped in an AResData that is marked ok and stored under the key "jsonData".
            OpenSDKInst.instance().setOauthType("Dynamic");
            AResData aResData = new AResData() {

            };
            aResData.setOk();
            aResData.setData("jsonData", data);
            LocalUserCheckHandler handler = new LocalUserCheckHandler();
            handler.handle(aResData);
            finish();
        }
    }
}
