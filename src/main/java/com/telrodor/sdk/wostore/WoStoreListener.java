/*
 * Handles every call made on the SDK listener proxy as a payment result. Each call records the
 * charge under a freshly generated order id and forwards the status and message to the host
 * callback.
 */
package com.telrodor.sdk.wostore;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.UUID;

public class WoStoreListener implements InvocationHandler {

	private TelroDorCallback sgCallback;

	public WoStoreListener(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// Expected argument positions: 0 is the real pay code, 1 the integer status and 3 the
		// message.
		int payCallbackResult = (Integer) args[1];
		String realCode = (String) args[0];
		String orderId = UUID.randomUUID().toString().replaceAll("-", "");
		PluginController.charge(orderId, realCode, "", payCallbackResult);
		sgCallback.telrodorCallback(payCallbackResult, Pay.getPayCode(),
				orderId, args[3].toString());
		return null;
	}
}
