/*
 * Static helpers that send SDK requests through HttpManager and turn the server's answers into app
 * callbacks and local state changes. User verification decides between a login and an account
 * switch by comparing the returned uid with the one in DataManager, then stores the new user and
 * posts a LoginSuccessEvent on the bus. Order checks can record an order in OrderManager before
 * asking the server and remove it once the answer is final. Periodic queries hold a StatusManager
 * lock while a request is in flight. The bound uid is kept in the "bind_user_info" preferences
 * file.
 */
package com.fenmetix.libsupersdk.util;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.event.LoginSuccessEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.HttpManager;
import com.fenmetix.libsupersdk.manager.OrderManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.AppPayInfo;
import com.fenmetix.libsupersdk.model.AppUserInfo;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.libsupersdk.model.UserInfo;
import com.fenmetix.libsupersdk.sdk.SDKContainer;

import java.util.Collections;
import java.util.Map;

public class SDKUtil {

	/**
	 * The caller's listener is reached only on an ok response; on any other response it is never
	 * called, and initFail is reported through UserSDKCallback instead.
	 */
	public static void getSdkConfig(final IInfoListener listener) {
		HttpManager.getSdkConfig(new IInfoListener(){
			@Override
			public void onGotInfo(AResData info) {
				if (info.isOk()) {
					listener.onGotInfo(info);
				} else {
					UserSDKCallback.getInstance().initFail(new ErrorInfo(ErrorAction.SDK_INIT_FAILED, "获取初始化参数失败"));
				}
			}
		});
	}

	public static void doVerifyUser(String sdkUid, String accessToken) {
		// Verifies with an empty refresh token and an empty extra map.
		doVerifyUser(sdkUid, accessToken, "", Collections.EMPTY_MAP);
	}
	/**
	 * 检查用户信息是否正确
	 * 
	 * @param accessToken
	 */
	public static void doVerifyUser(String sdkUid, String accessToken, String refreshToken, Map<String, String> extra) {
		// The callbacks fire before DataManager is updated, so isLogin and getCurUID still
		// describe the previous user. A success counts as an account switch only when someone is
		// logged in with a different uid; re-verifying the same uid, or verifying with nobody
		// logged in, reports loginSuccess.
		HttpManager.verifyUser(sdkUid, accessToken, refreshToken, extra, new IInfoListener() {
			@Override
			public void onGotInfo(AResData info) {
				UserInfo userInfo = new UserInfo(info);
				AppUserInfo appUserInfo = new AppUserInfo(userInfo);

				if (userInfo.isOk()) {
					// 判断账户切换还是登录
					if (DataManager.getInstance().isLogin() && !DataManager.getInstance().getCurUID().equals(userInfo.getSuperSDKUid())) { // 切换账户
						UserSDKCallback.getInstance().accountSwitchSuccess(appUserInfo);
					} else {
						UserSDKCallback.getInstance().loginSuccess(appUserInfo);
					}

					// Done after the callbacks so the switch test above compares against the old
					// uid; moving it earlier would make every success look like a plain login.
					DataManager.getInstance().setUserInfo(userInfo);

					if (SDKContainer.instance().getUserSDK() != null) {
						SDKContainer.instance().getUserSDK().setUserInfo(userInfo);
					}

					LoginSuccessEvent loginSuccessEvent = new LoginSuccessEvent();
					loginSuccessEvent.setSupersdkUid(userInfo.getSuperSDKUid());
					BusProvider.getInstance().post(loginSuccessEvent);

				} else { // 验证失败，判断是否是登录过程中的验证
					// A failed check while logged in clears the stored user before reporting the
					// switch failure; a failed first login leaves DataManager unchanged.
					if (DataManager.getInstance().isLogin()) { // 是切换过程中的账户验证
						DataManager.getInstance().setUserInfo(null);

						appUserInfo.setErrorNo(ErrorAction.SDK_LOGIN_FAILED.errorNo);
						UserSDKCallback.getInstance().accountSwitchFail(appUserInfo);
					} else {
						appUserInfo.setErrorNo(ErrorAction.SDK_LOGIN_FAILED.errorNo);
						UserSDKCallback.getInstance().loginFail(appUserInfo);
					}
				}
			}
		});
	}

	/**
	 * 检查订单是否完成
	 * 
	 * @param orderId
	 */
	public static synchronized void checkOrder(String orderId) {
		// Checks against the currently logged-in uid and never records the order in OrderManager.
		String uid = DataManager.getInstance().getCurUID();
		checkOrder(orderId, uid, Collections.EMPTY_MAP, false);
	}

	public static synchronized void checkOrder(PayInfo payInfo) {
		checkOrder(payInfo, Collections.EMPTY_MAP);
	}

	public static synchronized void checkOrder(PayInfo payInfo, Map<String, String> extra) {
		checkOrder(payInfo, extra, false);
	}
	
	/**
	 * @param payInfo
	 * @param extra
	 * @param isNeedQueryOrder 是否需要本地保存订单
	 */
	public static synchronized void checkOrder(PayInfo payInfo, Map<String, String> extra, boolean isNeedQueryOrder) {
		String uid = payInfo.getSuperSDKUid();
		String orderId = payInfo.getOrderId();

		checkOrder(orderId, uid, extra, isNeedQueryOrder);
	}

	/**
	 * Outcomes: ok with status "SUCCESS" calls paySuccess and removes any recorded order; ok with
	 * another status calls payWaitCheck and keeps it; a failure whose error is
	 * SERVER_RESPONSE_FORMAT_ILLEGAL also calls payWaitCheck and keeps it; every other failure
	 * calls payFail, then removes it. The synchronized lock covers only sending the request, not
	 * the later response.
	 */
	public static synchronized void checkOrder(final String orderId, String uid, Map<String, String> extra, final boolean isNeedQueryOrder) {
		if (isNeedQueryOrder){
			OrderManager.getInstance().addPayInfoToList(uid, orderId, extra);
		}

		HttpManager.checkOrder(uid, orderId, extra, new IInfoListener() {
			@Override
			public void onGotInfo(AResData info) {
				PayInfo payInfo = new PayInfo(info);

				if (payInfo.isOk()) {
					AppPayInfo appPayInfo = new AppPayInfo(payInfo);

					// Exact, case-sensitive match, so a status of "success" goes to payWaitCheck.
					if (appPayInfo.getPayStatus().equals("SUCCESS")) {
						if (isNeedQueryOrder) {
							// Removes by the order id the server returned, while the failure path
							// removes by the id that was requested.
							OrderManager.getInstance().deletePayInfoForOrderId(payInfo.getOrderId());
						}
						// 支付成功了
						PaySDKCallback.getInstance().paySuccess(appPayInfo);
					} else {
						// 支付确认中
						PaySDKCallback.getInstance().payWaitCheck(appPayInfo);
					}
				} else { // 订单查询失败
					String errorNo = payInfo.getErrorNo();
					// The server's error number is a string, so the enum's numeric code is turned
					// into text before comparing.
					if (errorNo.equals(String.valueOf(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL.errorNo))) {
						PaySDKCallback.getInstance().payWaitCheck(new AppPayInfo(payInfo));
						return;
					}
					PaySDKCallback.getInstance().payFail(payInfo);

					if (isNeedQueryOrder) {
						// 判断是否需要删除订单
						OrderManager.getInstance().deletePayInfoForOrderId(orderId);
					}
				}
			}
		});
	}
	
	/**
	 * 定时去请求服务端订单获取的情况
	 * @param supersdkUid
	 * @param orderId
	 */
	public static synchronized void queryOrder(String supersdkUid, String orderId) {
		queryOrder(supersdkUid, orderId, Collections.EMPTY_MAP);
	}

	/**
	 * 定时去请求服务端订单获取的情况
	 * @param supersdkUid
	 * @param orderId
	 * @param extra
	 *            需要传递的额外信息
	 */
	public static synchronized void queryOrder(String supersdkUid, final String orderId, Map<String, String> extra) {
		// Unlike checkOrder, this never calls PaySDKCallback; it only prunes OrderManager's list
		// of recorded orders.
		LogUtil.d("SDKUtil: queryOrder@" + orderId);
		// 添加状态锁
		StatusManager.lockQueryOrder();
		HttpManager.checkOrder(supersdkUid, orderId, extra, new IInfoListener() {
			@Override
			public void onGotInfo(AResData info) {
				// 释放状态锁
				StatusManager.unlockQueryOrder();
				PayInfo payInfo = new PayInfo(info);
				if (payInfo.isOk()) {
					AppPayInfo appPayInfo = new AppPayInfo(payInfo);
					// A confirmed order is dropped; any other status keeps it recorded for the
					// next query.
					if (appPayInfo.getPayStatus().equals("SUCCESS")) {
						// 支付成功了
						// 判断是否需要删除订单
						OrderManager.getInstance().deletePayInfoForOrderId(payInfo.getOrderId());
					}
				} else {
					// 订单查询失败
					String errorNo = payInfo.getErrorNo();
					// A malformed server response keeps the order so it can be queried again; any
					// other failure removes it.
					if (errorNo.equals(String.valueOf(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL.errorNo))) {
						return;
					}
					// 判断是否需要删除订单
					OrderManager.getInstance().deletePayInfoForOrderId(orderId);
				}
			}
		});
	}

	/**
	 * 创建订单
	 * 
	 * @param paymentData
	 * @param infoListener
	 */
	public static synchronized void createOrder(PaymentData paymentData, IInfoListener infoListener) {
		// The response goes straight to the caller's listener; nothing here inspects it.
		createOrder(paymentData, Collections.EMPTY_MAP, infoListener);
	}

	public static synchronized void createOrder(PaymentData paymentData, Map<String, String> extra, IInfoListener infoListener) {
		HttpManager.createOrder(paymentData, extra, infoListener);
	}

	/**
	 * The binding helpers pass their arguments unchanged to HttpManager and leave every response
	 * to the caller's listener.
	 */
	public static void doInitBindInfo(String appId, String channelId, IInfoListener bindInfoListener) {
		HttpManager.initBindInfo(appId, channelId, bindInfoListener);
	}

	public static void doVerifyBindUser(String sdkUid, String superSdkUid, String accessToken, String refreshToken, Map<String, String> extra, IInfoListener bindInfoListener) {
		HttpManager.verifyBindUser(sdkUid, superSdkUid, accessToken, refreshToken, extra, bindInfoListener);
	}

	public static void doCheckBindStatus(String bindChannelId, String appId, String superSdkUid, String accessToken, Map<String, String> extra, IInfoListener bindInfoListener) {
		HttpManager.checkBindStatus(bindChannelId, appId, superSdkUid, accessToken, extra, bindInfoListener);
	}

	public static void doBindUser(String bindChannelId, String superSdkUid, String sdkUid, String accessToken, String refreshToken, Map<String, String> extra, IInfoListener bindInfoListener) {
		HttpManager.bindUser(bindChannelId, superSdkUid, sdkUid, accessToken, refreshToken, extra, bindInfoListener);
	}

	/**
	 * 查找本地是否已有绑定的用户UID
	 */
	public static String checkLocalSuperSdkUid() {
		// Uses DataManager's activity as the Context, so an activity must be set first; returns ""
		// when no uid has been saved.
		return SharedPrefsUtil.getString(DataManager.getInstance().getActivity(), "bind_user_info", "supersdk_uid", "");
	}

	/**
	 * 本地保存superSdkUid
	 *
	 * @param superSDKUid
	 */
	public static void saveLocalSuperSDKUid(String superSDKUid) {
		SharedPrefsUtil.putString(DataManager.getInstance().getActivity(), "bind_user_info", "supersdk_uid", superSDKUid);
	}
}
