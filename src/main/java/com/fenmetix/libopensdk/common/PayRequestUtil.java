/*
 * Sends a payment-check POST for an order and routes the result. checkOrder is the interactive
 * path. It posts PayCheckEvent and records the params in OrderManager. On reply it reports success
 * or failure through OpenSDKInst's pay callback and removes the stored order, and each reply path
 * ends by posting PayFinishedEvent. checkOrderMan reports nothing: it removes the stored order
 * only once a reply is not a network failure, and otherwise leaves it stored.
 */
package com.fenmetix.libopensdk.common;

import com.fenmetix.libopensdk.api.PayHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.PayCheckEvent;
import com.fenmetix.libopensdk.event.PayFinishedEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.OrderManager;
import com.fenmetix.libopensdk.model.OpenSDKPayInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.Map;

public class PayRequestUtil {

    public static void checkOrder(final String orderId, Map<String, Object> params) {
        BusProvider.getInstance().post(new PayCheckEvent());
        // The order is stored before the request, so it is kept if no reply arrives; the branches
        // below delete it once the server has decided.
        OrderManager.getInstance().addPayInfoToList(orderId, params);

        ApiClient apiClient = new ApiClient();
        apiClient.doPost("open/payments/" + orderId, params,
                new ConnectApi.Callback<Payment>() {
                    @Override
                    public void onResponse(Payment payment) {
                        if (payment.isOk()) {
                            OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_SUCCESS.actionCode, new OpenSDKPayInfo(payment), "");
                            LogUtil.d("checkOrder success");
                            // This branch deletes by the order id the server returns, while the
                            // failure branch uses the id that was passed in.
                            OrderManager.getInstance().deletePayInfoForOrderId(String.valueOf(payment.getOrderId()));
                        } else if (payment.isFail()) {
                            OrderManager.getInstance().deletePayInfoForOrderId(orderId);
                            UIManager.getInstance().showToast(payment.getErrorMsg());
                            OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, payment.getErrorMsg());
                            LogUtil.d("checkOrder failed@"+payment.getErrorMsg());
                        }
                        // This line is also reached when the payment is neither ok nor failed; in
                        // that case no pay callback fires and the stored order is kept.
                        BusProvider.getInstance().post(new PayFinishedEvent());
                    }

                    @Override
                    public void onException(String error) {
                        // A network exception does not delete the stored order, so it stays in
                        // OrderManager.
                        UIManager.getInstance().showToast(DataManager.getInstance().getStringResource("opensdk_pay_network_error"));
                        OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, error);
                        LogUtil.d("checkOrder failed@network failed");
                        BusProvider.getInstance().post(new PayFinishedEvent());
                    }
                }, new PayHandler());
    }

    public static void checkOrderMan(final String orderId, Map<String, Object> params) {
        ApiClient apiClient = new ApiClient();
        apiClient.doPost(OpenSDKInst.instance().getBaseUrl()+"open/payments/" + orderId, params,
                new ConnectApi.Callback<Payment>() {
                    @Override
                    public void onResponse(Payment payment) {
                        if (!payment.isNetworkFail()) {
                            OrderManager.getInstance().deletePayInfoForOrderId(orderId);
                        } else {
                            LogUtil.d("queryOrder network error");
                        }
                    }

                    @Override
                    public void onException(String error) {
                        LogUtil.d("queryOrder network error");
                    }
                }, new PayHandler());
    }

}
