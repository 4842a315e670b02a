/*
 * Runs a Google Play in-app purchase through `IabHelper` and the SDK's payment server. A
 * `PayEvent` with pay type "google" stores the activity and order, builds the helper from a
 * public-key resource and starts asynchronous setup, which then queries what the user already
 * owns. With no owned purchases, `createOrder` gets a server order and `doPay` launches the
 * purchase flow with that order id as developer payload. Each owned or newly bought purchase goes
 * to `checkOrder`, which has the server verify it, reports through the SDK pay callback and then
 * consumes it. Activity results are forwarded to the helper; `onDestroy` disposes it and sets
 * `mHelper` to null, which every listener checks before acting.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenmetix.libopensdk.api.PayHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.DestroyEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.event.PayFinishedEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.OpenSDKPayInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.iab.util.IabHelper;
import com.fenmetix.opensdk.iab.util.IabResult;
import com.fenmetix.opensdk.iab.util.Inventory;
import com.fenmetix.opensdk.iab.util.Purchase;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Google Play plugin.
 */

public class IabInst {
    /**
     * Set in `initPay`; `launchPurchaseFlow` needs it to start the billing activity.
     */
    private Activity mActivity;
    /**
     * Saved in `initPay` before setup starts, because it is only read later, by the inventory
     * listener, when no owned purchase exists.
     */
    private OpenSDKOrderInfo orderInfo;

    // The helper object
    IabHelper mHelper;

    // Listener that's called when consumption of a purchase finishes.
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Runs after `consumeAsync` in `reportServerForConsume`, when `checkOrder` has already
        // reported success. So success is only logged, and only a failed consumption posts a
        // `PayFailEvent`.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            LogUtil.d("Consumption finished. Purchase: " + purchase + ", result: " + result);

            if(mHelper != null) {
                if (result.isSuccess()) {
                    LogUtil.d("Consumption successful. Provisioning.");
                } else {
                    LogUtil.d("Error while consuming: " + result);
                    String msg = "Consumption failed: " + result;
                    BusProvider.getInstance().post(new PayFailEvent(msg));
                }
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Reached once `handleActivityResult` passes the billing result back to the helper. A
        // successful purchase still has to pass server verification in `checkOrder` before the SDK
        // reports success.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            LogUtil.d("Purchase finished: " + result + ", purchase: " + purchase);
            String errorMsg = "";
            if(mHelper == null) {
                BusProvider.getInstance().post(new PayFailEvent(errorMsg));
            }
            else {
                if (result.isFailure()) {
                    errorMsg = "Error purchasing: " + result;
                    LogUtil.d(errorMsg);
                    BusProvider.getInstance().post(new PayFailEvent(errorMsg));
                } else {
                    LogUtil.d("Purchase successful.");
                    checkOrder(purchase);
                }
            }
        }
    };

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Each owned purchase is verified via `checkOrder` instead of buying again. For example,
        // two owned purchases mean two `checkOrder` calls and no `createOrder`; only an empty list
        // uses `orderInfo` to start a new order.
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            LogUtil.d("Query inventory finished.");
            String errorMsg = "";
            // Have we been disposed of in the meantime? If so, quit.
            if(mHelper != null) {
                // Is it a failure?
                if (result.isFailure()) {
                    BusProvider.getInstance().post(new PayFailEvent(errorMsg));
                } else {
                    LogUtil.d("Query inventory was successful.");
                    LogUtil.d("Check wheather user has product: " + result + ", but not consume");

                    ArrayList<Purchase> purchases  = inv.getAllPurchases();
                    if(purchases.size() == 0) {
                        createOrder(orderInfo);
                    }
                    else {
                        for(Purchase purchase : purchases) {
                            checkOrder(purchase);
                        }
                    }
                }
            }
        }
    };


    public IabInst() {
        BusProvider.getInstance().register(this);
    }

    /**
     * init and check the user whether has unfinished order.
     * @param event the event of payment.
     */
    @Subscribe
    public void initPay(PayEvent event) {
        // Pay events of any other type are ignored, leaving `mActivity`, `orderInfo` and `mHelper`
        // unchanged.
        if(event.getPayType().equals("google")) {
            mActivity = (Activity)event.getContext();
            orderInfo = event.getOrderInfo();
            // Create the helper, passing it our context and the public key to verify signatures with
            LogUtil.d("Creating IAB helper.");
            // The key comes from a string resource of this name; the helper needs it to check
            // purchase signatures.
            String base64EncodedPublicKey = AndroidUtil.getStringResource(mActivity, "GOOGLE_PLAY_PUBLIC_KEY");
            LogUtil.d("Google Play: " + base64EncodedPublicKey);
            // With no key, no helper is created, so no setup, query or purchase follows this
            // event.
            if(TextUtils.isEmpty(base64EncodedPublicKey)) {
                String errorMsg = "Google play public key is empty";
                LogUtil.d(errorMsg);
                BusProvider.getInstance().post(new PayFailEvent(errorMsg));
            } else {
                mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
                // enable debug logging when the SDK runs in debug mode.
                mHelper.enableDebugLogging(LogUtil.isDebug(), "OpenSDK");

                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                LogUtil.d("Starting setup.");
                // The listener fires later, on completion, so `initPay` returns before any
                // inventory is known.
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        LogUtil.d("Setup finished.");
                        String errorMsg = "";
                        // A setup failure returns at once, before the disposal check below.
                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            errorMsg = "Problem setting up in-app billing: " + result;
                            LogUtil.d(errorMsg);
                            BusProvider.getInstance().post(new PayFailEvent(errorMsg));
                            return;
                        }

                        // Have we been disposed of in the meantime? If so, quit.
                        if (mHelper == null) {
                            BusProvider.getInstance().post(new PayFailEvent(errorMsg));
                        }
                        else {
                            // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                            LogUtil.d("Setup successful. Querying inventory.");
                            queryGood();
                        }
                    }
                });
            }
        }
    }

    /**
     * create the payment order.
     * @param orderInfo the order information.
     */
    public void createOrder(OpenSDKOrderInfo orderInfo) {
        // Asks the server to create the order; the returned order id later becomes the purchase
        // payload. "app_data" carries the caller's own order id.
        Map<String,Object> params = new HashMap<>();
        params.put("uid", orderInfo.getUid());
        params.put("product_id", orderInfo.getProductId());
        params.put("product_amount", orderInfo.getOrderAmount());
        params.put("currency", orderInfo.getCurrency());
        params.put("notify_url", orderInfo.getNotifyUrl());
        params.put("app_data", orderInfo.getCpOrderId());
        params.put("device_id", OpenSDKInst.instance().getDeviceId());
        params.put("platform", "GooglePlay");
        params.put("platform_version", "1.0");

        ApiClient apiClient = new ApiClient();
        apiClient.doPost("open/payments", params,
                new ConnectApi.Callback<Payment>() {
                    @Override
                    public void onResponse(Payment payment) {
                        // Only an ok payment starts the Play purchase flow, using the server's
                        // order and product ids rather than `orderInfo`.
                        if(payment.isOk()) {
                            String openSdkOrderId = String.valueOf(payment.getOrderId());
                            LogUtil.d("OpensdkOrderId : " + openSdkOrderId);
                            doPay(payment);
                        }else {
                            LogUtil.d("create order failed");
                            BusProvider.getInstance().post(new PayFailEvent("create order failed"));
                        }
                    }

                    @Override
                    public void onException(String error) {
                        // The two-argument constructor gets an empty first value and the network
                        // error text second.
                        PayFailEvent event = new PayFailEvent("", error);
                        BusProvider.getInstance().post(event);
                    }
                },
                new PayHandler());
    }

    /**
     * query the inventory for purchases the user already owns.
     */
    private void queryGood() {
        // `IabAsyncInProgressException` is turned into a `PayFailEvent`, so the caller still gets
        // an outcome.
        try {
            LogUtil.d("queryInventoryAsync");
            mHelper.flagEndAsync();
            boolean querySkuDetails = true;
            // Passing true also asks for SKU details along with owned purchases.
            mHelper.queryInventoryAsync(querySkuDetails, mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            LogUtil.e(e.getMessage());
            BusProvider.getInstance().post(new PayFailEvent(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * do the pay.
     */
    private void doPay(Payment payment) {
        // The server order id becomes the developer payload; for order id 42 the payload is "42",
        // and `checkOrder` later posts to "open/payments/42".
        String payload = String.valueOf(payment.getOrderId());
        // The server's product id is used as the Play SKU.
        String productName = String.valueOf(payment.getProductId());
        // `handleActivityResult` in `onActivityResult` must see this same code to route the result
        // to `mPurchaseFinishedListener`.
        final int RC_REQUEST = 1005;
        try {
            mHelper.launchPurchaseFlow(mActivity, productName, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only after the server confirmed the purchase, so an unverified purchase stays owned
     * and is found again by the inventory query in a later `initPay`.
     */
    private void reportServerForConsume(Purchase purchase) {
        try {
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e1) {
            e1.printStackTrace();
        }
    }

    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        Intent data = event.getIntent();

        LogUtil.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Results the helper does not recognise, or any result after disposal, are left for other
        // subscribers.
        if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data)) {
            LogUtil.d("onActivityResult handled by IABUtil.");
        }
    }

    @Subscribe
    public void onDestroy(DestroyEvent event) {
        LogUtil.d("Destroying helper.");
        // Setting `mHelper` to null after disposal is what the pending listeners test to detect
        // that they should stop.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            mHelper = null;
        }
    }

    /**
     * check the order who was pay.
     * @param purchase the purchase object.
     */
    private void checkOrder(final Purchase purchase) {

        // Holds the server order id that `doPay` stored as payload, tying the Play purchase back
        // to that order.
        String orderId = purchase.getDeveloperPayload();
        Map<String,Object> extra =  new HashMap<>();
        extra.put("platform", "GooglePlay");
        extra.put("platform_version", "1.0");
        // The raw purchase JSON and its signature are sent unchanged so the server can verify
        // them.
        extra.put("inapp_purchase_data", purchase.getOriginalJson());
        extra.put("inapp_data_signature", purchase.getSignature());

        ApiClient apiClient = new ApiClient();
        apiClient.doPost("open/payments/" + orderId, extra,
                new ConnectApi.Callback<Payment>() {
                    @Override
                    public void onResponse(Payment payment) {
                        // If the payment is ok, the code reports success and then consumes. If it
                        // is fail, the code shows a toast and reports failure. A payment that is
                        // neither only produces the `PayFinishedEvent` below.
                        if(payment.isOk()) {
                            OpenSDKPayInfo payInfo = new OpenSDKPayInfo(payment);
                            OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_SUCCESS.actionCode, payInfo, "");
                            LogUtil.d("checkOrder success");
                            reportServerForConsume(purchase);
                        } else if (payment.isFail()) {
                            String msg = payment.getErrorMsg();
                            UIManager.getInstance().showToast(msg);
                            OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, payment.getErrorMsg());
                            LogUtil.d("checkOrder failed@" + payment.getErrorMsg());
                        }

                        // Posted after every server response, whichever branch ran.
                        BusProvider.getInstance().post(new PayFinishedEvent());
                    }

                    @Override
                    public void onException(String error) {
                        // The toast uses a localized resource string, while the callback receives
                        // the raw error text.
                        String errorMsg = DataManager.getInstance().getStringResource("opensdk_pay_network_error");
                        UIManager.getInstance().showToast(errorMsg);
                        OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, error);
                        LogUtil.d("checkOrder failed@network failed");
                        BusProvider.getInstance().post(new PayFinishedEvent());
                    }
                },
                new PayHandler());

        LogUtil.d("check order.");
    }
}
