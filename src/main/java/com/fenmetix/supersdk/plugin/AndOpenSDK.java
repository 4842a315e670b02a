/*
 * Connects the host's event bus to OpenSDK: the constructor registers the instance, and each
 * subscribed method takes one lifecycle, init, login or pay event and forwards it to OpenSDK or
 * OpenSDKWrapper. OpenSDK answers through callbacks, which are turned into UserSDKCallback or
 * PaySDKCallback calls. A CreateEvent must come first, because mActivity is captured there and
 * later used to read manifest meta-data. Init fills currency and login stores the uid in
 * DataHelper, and getOrderInfo reads both when it builds an order. Paying takes two steps: a
 * server order from SDKUtil.createOrder, then OpenSDK.pay, with SDKUtil.checkOrder called on
 * success.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKLoginCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKPayCallback;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.OpenSDKPayInfo;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.event.ActivityResultEvent;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.DestroyEvent;
import com.fenmetix.libsupersdk.event.InitEvent;
import com.fenmetix.libsupersdk.event.LoginEvent;
import com.fenmetix.libsupersdk.event.PauseEvent;
import com.fenmetix.libsupersdk.event.PayEvent;
import com.fenmetix.libsupersdk.event.RestartEvent;
import com.fenmetix.libsupersdk.event.ResumeEvent;
import com.fenmetix.libsupersdk.event.StartEvent;
import com.fenmetix.libsupersdk.event.StopEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.libsupersdk.sdk.AccountValidatorUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.libsupersdk.util.SDKUtil;
import com.fenmetix.libsupersdk.util.TypeCheckUtil;
import com.fenmetix.opensdk.OpenSDK;
import com.fenmetix.opensdk.OpenSDKWrapper;

public class AndOpenSDK {

    /**
     * Set only in onCreate and never cleared; init and getOrderInfo pass it to AndroidUtil for
     * meta-data lookups.
     */
    private Activity mActivity;
    private String currency;

    public AndOpenSDK() {
        // Registration happens only on the main thread; an instance built on any other thread gets
        // no events at all, and only a debug line is logged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this);
        } else {
            LogUtil.d("CNAndOpenSDK实例化操作在android子线程中调用, 不会触发event bus");
        }
    }

    @Subscribe
    public void onCreate(CreateEvent event) {
        mActivity = DataManager.getInstance().getActivity();
        OpenSDKWrapper.onCreate(mActivity);
    }

    @Subscribe
    public void init(InitEvent initEvent) {

        // All five values are application meta-data from the manifest.
        String appID = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_APP_ID");
        String channel = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_CHANNEL");
        String publicKey = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_PUBLIC_KEY");
        String debugMode = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_DEBUG");
        // Kept in a field because getOrderInfo stamps it on every order; it stays null until init
        // has run.
        currency = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_CURRENCY");

        // If any of the five values is null or empty, init fails here and OpenSDK.init is never
        // called.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(currency) || TextUtils.isEmpty(channel) || TextUtils.isEmpty(debugMode) || TextUtils.isEmpty(publicKey)) {
            UserSDKCallback.getInstance().initFail(new ErrorInfo(ErrorAction.SDK_INIT_FAILED, "请检查manifest参数配置"));
            return;
        }

        // Boolean.valueOf gives true only for "true" in any letter case, so a setting such as "1"
        // or "yes" turns debug mode off.
        OpenSDK.init(mActivity, appID, channel, publicKey, Boolean.valueOf(debugMode), new OpenSDKInitCallback() {
            @Override
            public void onInitResult(int openSdkUserAction, String msg) {
                // Only INIT_SUCCESS and INIT_FAIL are acted on; any other code reaches default,
                // and neither initSuccess nor initFail fires.
                switch (OpenSDKUserAction.valueOf(openSdkUserAction)) {
                    case INIT_SUCCESS:
                        UserSDKCallback.getInstance().initSuccess();
                        break;
                    case INIT_FAIL:
                        UserSDKCallback.getInstance().initFail(new ErrorInfo(ErrorAction.SDK_INIT_FAILED, msg));
                        LogUtil.d(msg);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Subscribe
    public void login(LoginEvent loginEvent) {
        // One callback handles both the login outcome and a later LOGOUT_SUCCESS.
        OpenSDK.login(new OpenSDKLoginCallback() {
            @Override
            public void onLoginResult(int openSdkUserAction, OpenSDKUserInfo openSDKUserInfo, String msg) {
                switch (OpenSDKUserAction.valueOf(openSdkUserAction)) {
                    case LOGIN_SUCCESS:
                        String uid = openSDKUserInfo.getOpenId();
                        String token = openSDKUserInfo.getToken();
                        String account = openSDKUserInfo.getNickName();

                        if (account.contains("@")) {
                            DataHelper.instance().setKeyData("OPENSDK_MAILBOX", account);
                        } else if (AccountValidatorUtil.isMobile(account)) {
                            DataHelper.instance().setKeyData("OPENSDK_NUMBER", account);
                        }

                        // Stored for getOrderInfo, which sets it as the order uid; paying before
                        // login sends whatever was stored before.
                        DataHelper.instance().setKeyData("OPENSDK_UID", uid);
                        // Login success is not reported to UserSDKCallback here; the uid and token
                        // go to SDKUtil.doVerifyUser instead.
                        SDKUtil.doVerifyUser(uid, token);
                        break;
                    case LOGIN_FAIL:
                        UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, msg));
                        break;
                    case LOGIN_CANCEL:
                        UserSDKCallback.getInstance().loginCancel();
                        break;
                    case LOGOUT_SUCCESS:
                        // The stored user info is cleared before logoutSuccess fires; the
                        // OPENSDK_UID key in DataHelper is not touched.
                        DataManager.getInstance().setUserInfo(null);
                        UserSDKCallback.getInstance().logoutSuccess();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * This handler and the other lifecycle handlers down to restart pass straight through to
     * OpenSDKWrapper and change no state here.
     */
    @Subscribe
    public void start(StartEvent startEvent) {
        OpenSDKWrapper.onStart();
    }

    @Subscribe
    public void onResume(ResumeEvent resumeEvent) {
        OpenSDKWrapper.onResume();
    }

    @Subscribe
    public void activityResult(ActivityResultEvent activityResultEvent) {
        // The codes come in as strings; Integer.parseInt throws NumberFormatException if one is
        // missing or not numeric.
        int requestCode = Integer.parseInt(activityResultEvent.getData("request_code"));
        int resultCode = Integer.parseInt(activityResultEvent.getData("result_code"));
        Intent intent = (Intent) activityResultEvent.getObjData("intent_data");
        OpenSDKWrapper.onActivityResult(requestCode, resultCode, intent);
    }

    @Subscribe
    public void pause(PauseEvent pauseEvent) {
        OpenSDKWrapper.onPause();
    }

    @Subscribe
    public void stop(StopEvent stopEvent) {
        OpenSDKWrapper.onStop();
    }

    @Subscribe
    public void destroy(DestroyEvent destroyEvent) {
        OpenSDKWrapper.onDestroy();
    }

    @Subscribe
    public void restart(RestartEvent restartEvent) {
        OpenSDKWrapper.onRestart();
    }

    @Subscribe
    public void pay(PayEvent payEvent) {
        final PaymentData paymentData = payEvent.getPaymentData();
        // An OpenSDK payment starts only after the server order comes back with isOk; otherwise
        // the pay fails with GET_ORDERID_ERROR.
        SDKUtil.createOrder(paymentData, new IInfoListener() {
            @Override
            public void onGotInfo(AResData aResData) {
                PayInfo payInfo = new PayInfo(aResData);
                if (payInfo.isOk()) {
                    // The payment type comes from the original PaymentData, which is why
                    // paymentData is final and captured by the listener.
                    doPay(payInfo, paymentData.getPaymentType());
                } else {
                    PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.GET_ORDERID_ERROR, "Get OrderId Failed."));
                }
            }
        });
    }

    /**
     * payInfo is final so the pay callback can hand it to SDKUtil.checkOrder.
     */
    private void doPay(final PayInfo payInfo, String paymentType) {
        OpenSDKOrderInfo orderInfo = getOrderInfo(payInfo, paymentType);
        // getOrderInfo returns null when the payment type is set but not an integer.
        if (orderInfo == null) {
            PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SDK_PAY_FAIL, "支付失败，orderInfo为Null"));
        } else {
            OpenSDK.pay(orderInfo, new OpenSDKPayCallback() {
                @Override
                public void onPayResult(int openSdkPayAction, OpenSDKPayInfo openSDKPayInfo, String msg) {
                    switch (OpenSDKPayAction.valueOf(openSdkPayAction)) {
                        case PAY_SUCCESS:
                            // Success is not reported to PaySDKCallback here; the order is passed
                            // to SDKUtil.checkOrder instead.
                            SDKUtil.checkOrder(payInfo);
                            break;
                        case PAY_CANCEL:
                            PaySDKCallback.getInstance().payCancel();
                            break;
                        case PAY_FAIL:
                            PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SDK_PAY_FAIL, msg));
                            break;
                        // Unlike the init and login switches, an unknown pay code counts as a
                        // failure, so the caller always gets an outcome.
                        default:
                            PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SDK_PAY_FAIL, msg));
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds an order only when payType is null or empty or passes TypeCheckUtil.checkIsInt: "3"
     * builds one, while "alipay" returns null.
     */
    private OpenSDKOrderInfo getOrderInfo(PayInfo payInfo, String payType) {

        OpenSDKOrderInfo orderInfo = null;

        if (TextUtils.isEmpty(payType) || TypeCheckUtil.checkIsInt(payType)) {
            String notifyUrl = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_NOTIFYURL");
            String productId = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_PRODUCT_ID");
            orderInfo = new OpenSDKOrderInfo();
            // The private-info field is always sent as an empty string.
            orderInfo.setCpPrivateInfo("");
            orderInfo.setCpOrderId(payInfo.getOrderId());
            orderInfo.setNotifyUrl(notifyUrl);
            orderInfo.setProductCount(payInfo.getProductCount());
            // The type is passed through unchanged, including null or empty.
            orderInfo.setPayType(payType);
            // A non-empty OPENSDK_PRODUCT_ID in the manifest replaces the product id from the
            // server order.
            if (TextUtils.isEmpty(productId)) {
                orderInfo.setProductId(payInfo.getProductId());
            } else {
                orderInfo.setProductId(productId);
            }
            orderInfo.setProductName(payInfo.getProductName());
            // currency is the field set in init.
            orderInfo.setCurrency(currency);
            orderInfo.setOrderAmount(payInfo.getOrderAmount());
            String uid = DataHelper.instance().getDataByKey("OPENSDK_UID");
            orderInfo.setUid(uid);
        }
        return orderInfo;
    }
}
