/*
 * Shows the web user center for the logged-in account and turns the page's JavaScript callbacks
 * into changes to the shared SDK login state. onCreate encrypts the user's identity into the query
 * string of the configured center URL and loads it; the WebViewClient records each page URL,
 * reveals the layout once a page finishes and closes the activity on a load error. Logout, bind
 * and bind-exist callbacks act only while the current page shares scheme, host and port with the
 * center URL. Every callback closes the activity.
 */
package com.fenmetix.opensdk.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenmetix.libopensdk.api.LocalUserCheckHandler;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.libopensdk.utils.RSAUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.HashMap;
import java.util.Map;

public class PlatformActivity extends BaseActivity {
    private WebView webView;
    private LinearLayout usercenterLayout = null;
    private String centerUrl;
    /**
     * Written on the UI thread by onPageStarted and read by JavaScript callbacks, which WebView
     * runs on a separate thread; volatile makes the latest URL visible there.
     */
    private volatile String currentPageUrl;
    /**
     * 请求网页的回调
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // A failed load hides the layout and closes the activity, so the user never sees a
            // broken page.
            if (usercenterLayout != null) {
                usercenterLayout.setVisibility(View.GONE);
            }
            finish();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The layout starts INVISIBLE in onCreate and is shown only here, after a page has
            // loaded.
            if (usercenterLayout != null) {
                usercenterLayout.setVisibility(View.VISIBLE);
            }
        }

        private boolean error;

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView("opensdk_activity_floatbutton_usercenter");

        usercenterLayout = (LinearLayout) findViewById(AndroidUtil.getIdentifier(this, "usercenter_layout"));
        // Kept invisible until onPageFinished, so the half-loaded page is not shown.
        usercenterLayout.setVisibility(View.INVISIBLE);
        webView = (WebView) findViewById(AndroidUtil.getIdentifier(this, "webview"));
        // Scale 1 with wide viewport and overview mode makes the page fit the screen width.
        webView.setInitialScale(1);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());

        // 设置缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 支持js
        WebSettings setting = this.webView.getSettings();

        setting.setJavaScriptEnabled(true);

        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自适应
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDefaultTextEncodingName("utf-8");
        // 设置可以自动调整屏幕大小以适应屏幕
        setting.setLoadWithOverviewMode(true);
        // 是否支持 localstorage;
        setting.setDomStorageEnabled(true);
        // 是否支持Application Caches API
        setting.setAppCacheEnabled(true);

        // 供js回调的对象名为 usercenter
        webView.addJavascriptInterface(new JSHook(), "usercenter");

        // If encryption fails generateData returns "", giving just centerUrl followed by "?".
        String postData = this.generateData();
        centerUrl = DataManager.getInstance().getConfigInfo().getUserCenterConfig("center_url");
        String url = centerUrl + "?" + postData;
        LogUtil.d(url);
        webView.loadUrl(url);
    }

    /**
     * Serialises nickname, open_id, token, SDK version and account type to JSON, encrypts it with
     * the SDK public key and returns "v=<grant app>&q=<URL-encoded cipher>". The type is "1" for
     * the "Temporary" OAuth type and "2" for any other. Exceptions are printed and leave the
     * result empty.
     */
    private String generateData() {
        String type;

        if (OpenSDKInst.instance().getOauthType().equals("Temporary")) {
            type = "1";
        } else {
            type = "2";
        }

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("username", OpenSDKInst.instance().getUserInfo().getNickName());
        data.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        data.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        data.put("version", DataManager.getInstance().getVersion());
        data.put("type", type);

        Map<String, Object> loginData = OpenSDKUtil.transform(data);
        String postData = "";

        try {
            String cipher = RSAUtil.encryptByPublicKey(
                    JSONUtil.objMapToJsonStr(loginData), OpenSDKInst
                            .instance().getPublicKey());
            postData = "v=" + OpenSDKInst.instance().getGrantApp() + "&q="
                    + Uri.encode(cipher);
            LogUtil.d("WebView: " + postData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return postData;
    }

    private boolean isUserCenterPage() {
        String page = currentPageUrl;
        // Before the first onPageStarted, or when no center URL is configured, every guarded
        // callback is ignored.
        if (page == null || centerUrl == null) {
            return false;
        }
        Uri pageUri = Uri.parse(page);
        Uri centerUri = Uri.parse(centerUrl);
        return pageUri.getScheme() != null
                && pageUri.getScheme().equalsIgnoreCase(centerUri.getScheme())
                && pageUri.getHost() != null
                && pageUri.getHost().equalsIgnoreCase(centerUri.getHost())
                && pageUri.getPort() == centerUri.getPort();
    }

    /**
     * Replaces the saved and in-memory user with an empty OpenSDKUserInfo, clears the login flag
     * and resets the OAuth type to "".
     */
    private void logout() {
        OpenSDKUserInfo userInfo = new OpenSDKUserInfo();
        OpenSDKInst.instance().saveUserInfo(userInfo);
        OpenSDKInst.instance().setLogin(false);
        OpenSDKInst.instance().setUserInfo(userInfo);
        OpenSDKInst.instance().setOauthType("");
    }

    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the WebView's resources.
        webView.destroy();
    }


    // 本类提供给js前端回调的类
    // 所有被js调用到的公开方法需添加 @JavascriptInterface 的annotation
    public class JSHook {

        @JavascriptInterface
        public void onLogout() {
            // Ignored unless the user center's origin is showing, so other loaded pages cannot
            // trigger a logout.
            if (!isUserCenterPage()) {
                return;
            }
            LogUtil.d("usercenter logout");

            OpenSDKInst.instance().hideFloatButton();
            // A temporary account keeps its stored info and only stops being logged in and
            // auto-logging in; any other account type is fully cleared by logout().
            if (OpenSDKInst.instance().getOauthType().equals("Temporary")) {
                OpenSDKInst.instance().setLogin(false);
                OpenSDKInst.instance().getUserInfo().setAutoLogin(false);
            } else {
                logout();
            }

            // The game is told of the logout through the login callback, with action
            // LOGOUT_SUCCESS and no data.
            OpenSDKInst.instance()
                    .getLoginCallback()
                    .onLoginResult(
                            OpenSDKUserAction.LOGOUT_SUCCESS.actionCode, null,
                            "logout success");
            finish();
        }

        @JavascriptInterface
        public void onChange() {
            LogUtil.d("change password");
            finish();
        }

        @JavascriptInterface
        public void onClose() {
            LogUtil.d("close usercenter");
            finish();
        }

        @JavascriptInterface
        public void onBind(String jsonData) {
            if (!isUserCenterPage()) {
                return;
            }
            LogUtil.d("bind account: " + jsonData);

            // Marks the account as "Dynamic" before the bound account data is handed on.
            OpenSDKInst.instance().setOauthType("Dynamic");

            // The page's JSON is wrapped in an anonymous AResData marked ok and processed by
            // LocalUserCheckHandler as if it were a local user check result.
            AResData aResData = new AResData() {
            };
            aResData.setOk();
            aResData.setData("jsonData", jsonData);

            LocalUserCheckHandler handler = new LocalUserCheckHandler();
            handler.handle(aResData);

            finish();
        }

        @JavascriptInterface
        public void onBindExist(String username) {
            if (!isUserCenterPage()) {
                return;
            }
            LogUtil.d("bindExist: " + username);

            // Switches the account type to "Account" and saves the bound username as the current
            // user's nickname.
            OpenSDKInst.instance().setOauthType("Account");
            OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
            userInfo.setNickName(username);

            OpenSDKInst.instance().saveUserInfo(userInfo);
            finish();
        }

        @JavascriptInterface
        public void onRealName(String result, String openId, String token) { // 实名认证
            finish();
        }

        @JavascriptInterface
        public void onRealNameCancel(String openId, String token) { // 取消实名认证
            finish();
        }
    }
}
