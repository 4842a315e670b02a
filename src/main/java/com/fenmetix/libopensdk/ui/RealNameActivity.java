/*
 * Shows the real-name verification page in a web view. When the page reports back through the
 * "usercenter" JavaScript bridge, it completes login through the SDK's login callback and closes
 * itself.
 */
package com.fenmetix.libopensdk.ui;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.fenmetix.libopensdk.base.BaseWebViewActivity;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.opensdk.OpenSDKInst;

public class RealNameActivity extends BaseWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addJavascriptInterface(new JSHook(), "usercenter");
        // The page URL comes from the real-name config, with the grant app, channel, and the
        // logged-in user's open id and token appended as query parameters.
        String url = DataManager.getInstance().getConfigInfo().getRealNameConfig("realname_url") +
                "?grant_app=" + OpenSDKInst.instance().getGrantApp() +
                "&channel=" + OpenSDKInst.instance().getChannel() +
                "&open_id=" + OpenSDKInst.instance().getUserInfo().getOpenId() +
                "&token=" + OpenSDKInst.instance().getUserInfo().getToken();
        loadUrl(url);
    }

    /**
     * 登录成功
     */
    private void loginSuccess() {
        OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.LOGIN_SUCCESS.actionCode,
                OpenSDKInst.instance().getUserInfo(), "");
    }

    /**
     * Each bridge method reports LOGIN_SUCCESS with the current user info and then finishes,
     * ignoring its own arguments. This holds whether verification finished, was cancelled or the
     * page was closed.
     */
    public class JSHook {
        @JavascriptInterface
        public void onRealName(String result, String openid, String token) {
            loginSuccess();
            finish();
        }

        @JavascriptInterface
        public void onRealNameCancel(String openid,
                                     String token) {
            loginSuccess();
            finish();
        }
        
        @JavascriptInterface
        public void onClose() {
            loginSuccess();
            finish();
        }
    }

    /**
     * Back is swallowed, so the screen can only be left through one of the bridge callbacks.
     */
    @Override
    public void onBackPressed() {
        //不允许点击返回
    }
}
