/*
 * Pay entry point of the SDK: decides whether an order goes straight to a pay method or through
 * the pay-method page. If exactly one pay method is configured, pay posts a PayEvent itself; with
 * any other count it starts PayActivity with the order as an extra. The object registers with the
 * bus when built, and reports bus PayFailEvents to the pay callback only for direct payments,
 * because PayActivity reports its own failures. init must run before pay, since both paths use the
 * stored activity.
 */
package com.fenmetix.libopensdk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.asdk.APaySDK;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.pay.PayActivity;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.ArrayList;

public class OpenSDKPaySDK extends APaySDK {
    private Activity mActivity;
    /**
     * Whether the current pay went direct (one pay method) rather than through the pay page.
     */
    private boolean singlePay;

    /**
     * Registering here keeps this object subscribed to bus events from construction onward.
     */
    public OpenSDKPaySDK() {
        BusProvider.getInstance().register(this);
    }

    @Override
    public void init(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void pay(OpenSDKOrderInfo orderInfo) {
        doPay(orderInfo);
    }

    /**
     * Posts the same PayEvent a pay-page button would post, using the activity given to init as
     * its context.
     */
    private void singlePay(OpenSDKOrderInfo orderInfo, String payType) {
        PayEvent payEvent = new PayEvent();
        payEvent.setContext(mActivity);
        payEvent.setOrderInfo(orderInfo);
        payEvent.setPayType(payType);
        LogUtil.d("payType@"+payType);
        BusProvider.getInstance().post(payEvent);
    }

    // With only one pay method configured, pay directly without showing the pay page.
    private void doPay(OpenSDKOrderInfo orderInfo) {
        ArrayList<String> payTypeList = DataManager.getInstance().getConfigInfo().getAndPayPlat();
        // One configured method pays directly; zero or two or more show the page, and with an
        // empty list the page has no buttons.
        singlePay = payTypeList.size() == 1;
        if (singlePay) {
            singlePay(orderInfo,payTypeList.get(0));

        } else {
            displayPayPage(orderInfo);
        }
    }

    private void displayPayPage(OpenSDKOrderInfo openSDKOrderInfo) {
        Intent intent = new Intent(mActivity, PayActivity.class);
        intent.putExtra(SDKConfig.OPENSDK_ORDER_INFO, openSDKOrderInfo);
        mActivity.startActivity(intent);
    }


    /**
     * Checks the flag left by the last doPay, so failures on the pay page are reported only once,
     * by PayActivity.
     */
    @Subscribe
    public void payFail(PayFailEvent event) {
        if (singlePay) {
            OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, event.getErrorMsg());
        }
    }

}
