/*
 * Hosts a web page in an activity. onCreate loads a layout with a web view and a wrapper layout,
 * enables scripts and DOM storage, sets the view to fit pages to its width, and keeps the wrapper
 * invisible. The WebViewClient reveals the wrapper when a page finishes and closes the activity on
 * a load error. Subclasses then call loadUrl and may add JavaScript bridges.
 */
package com.fenmetix.libopensdk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

/***
 * custom android webView
 */
public class BaseWebViewActivity extends Activity {

    /**
     * The wrapper around the page starts INVISIBLE, so it keeps its space but shows nothing until
     * a page finishes.
     */
    private LinearLayout usercenterLayout = null;

    private WebView webView;

    private WebViewClient webViewClient = new WebViewClient() {
        private boolean error;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onPageError();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageSuccess();
        }
    };

    private void onPageError() {
        if (usercenterLayout != null) {
            usercenterLayout.setVisibility(View.GONE);
        }
        finish();
    }

    private void onPageSuccess() {
        if (usercenterLayout != null) {
            usercenterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AndroidUtil.getLayoutIdentifier(this, "opensdk_activity_webview"));

        // The views are looked up by resource name, and the casts throw if those ids name views of
        // other types.
        usercenterLayout = (LinearLayout) findViewById(AndroidUtil.getIdentifier(this, "layout"));
        usercenterLayout.setVisibility(View.INVISIBLE);

        webView = (WebView) findViewById(AndroidUtil.getIdentifier(this, "webview"));
        // A 1 percent initial scale, combined with the wide viewport and overview mode below,
        // makes the page start fully zoomed out to fit the screen width.
        webView.setInitialScale(1);

        // webView设置属性
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setLoadWithOverviewMode(true);
        ws.setDomStorageEnabled(true);
        ws.setAppCacheEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {

        // Bridges are added only on API 18 and above; on API 17 or lower the call is only logged.
        if (Build.VERSION.SDK_INT > 17) {
            if (webView != null) {
                webView.addJavascriptInterface(object, name);
            }
        } else {
            LogUtil.d("buildVersion less than 17, can't use javascript");
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Replaces the wrapper that the page callbacks toggle; with a null layout they skip it.
     */
    public void setUsercenterLayout(LinearLayout layout) {
        usercenterLayout = layout;
    }

    /**
     * Replaces the view used by loadUrl and addJavascriptInterface. The new view does not get the
     * client or the settings set in onCreate.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

}
