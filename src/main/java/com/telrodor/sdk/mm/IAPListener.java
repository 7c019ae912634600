/*
 * Turns calls on a dynamic proxy of the purchase SDK's listener interface into results for the
 * app. The onInitFinish call posts a handler message that carries a reason text fetched by
 * reflection. Any other method is handled as an order result, with a return code string in args[0]
 * and an order map in args[1]. That code is mapped to 1 for success or 2 for failure, then
 * reported to PluginController.charge and to the callback.
 */
package com.telrodor.sdk.mm;

import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

public class IAPListener implements InvocationHandler {
	private static final String ORDERID = "OrderId";
	private static final String PAYCODE = "Paycode";
	private static final String TRADEID = "TradeID";
	private static final int ORDER_OK = 102; // 订购成功 Order success
	private static final int WEAK_ORDER_OK = 1001; // 轻应用订购成功 Weak order success
	private static final int AUTH_OK = 104; // 认证成功 Verify success
	private static final int TELEPHONE_CHARGE_OK = 1090003; // 话费返回充值成功 Charge successfully for cost reimbursement

	private IAPHandler iapHandler;
	private TelroDorCallback sgCallback;

	public IAPListener(IAPHandler iapHandler, TelroDorCallback sgCallback) {
		this.iapHandler = iapHandler;
		this.sgCallback = sgCallback;
	}

	/**
	 * The reason text comes from MM's stored class loader, so MM.init must have run first; the
	 * message is handled on IAPHandler's thread.
	 */
	public void onInitFinish(int code) {
		Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		msg.obj = "初始化结构：" + PluginUtils.invokeStaticMethod(MM.getInstance().getClassLoader(), "mm.purchasesdk.Purchase", "getReason", new Class<?>[]{int.class}, new Object[]{code});
		msg.sendToTarget();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Only the method name is checked, so any other proxied method takes the order branch and
		// expects two arguments.
		if (method.getName().equals("onInitFinish")) {
			onInitFinish((Integer) args[0]);
		} else {
			@SuppressWarnings("unchecked")
			HashMap<String, String> orderInfo = (HashMap<String, String>) args[1];
			String orderID = orderInfo.get(ORDERID);
			String orderCode = orderInfo.get(PAYCODE);
			String tradeID = orderInfo.get(TRADEID);
			// A missing or empty order id becomes a 32-character hex UUID with its dashes removed,
			// so charge and callback always get an id.
			if(orderID == null || orderID.equals("")){
				orderID = UUID.randomUUID().toString().replaceAll("-", "");
			}
			int payResult = 2;
			String errorInfo = "";
			// For example, "102" matches ORDER_OK, which gives payResult 1 and an empty errorInfo.
			// "401" gives payResult 2 with errorInfo "401". A non-numeric code throws
			// NumberFormatException.
			Integer MMReturnCode = Integer.valueOf((String) args[0]);
			if (MMReturnCode == ORDER_OK || MMReturnCode == AUTH_OK || MMReturnCode == WEAK_ORDER_OK || MMReturnCode == TELEPHONE_CHARGE_OK){
				payResult = 1;
			} else {
				errorInfo = args[0].toString();
			}

			PluginController.charge(orderID, orderCode, tradeID, payResult);
			// The callback gets Pay.getPayCode() rather than the map's Paycode value.
			sgCallback.telrodorCallback(payResult, Pay.getPayCode(), orderID, errorInfo);
		}
		return null;
	}
}
