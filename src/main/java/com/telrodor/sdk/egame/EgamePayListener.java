/*
 * Handles every call made on the proxied SDK listener. paySuccess maps to 1, payFailed maps to 2
 * with its integer code as error text, and any other method maps to 3. Each call records a charge
 * under a new dash-free UUID and reports to the callback.
 */
package com.telrodor.sdk.egame;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

public class EgamePayListener implements InvocationHandler {

	private TelroDorCallback sgCallback;

	private static final String PAY_PARAMS_KEY_TOOLS_ALIAS = "toolsAlias";

	public EgamePayListener(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String errorInfo = "";
		// The first argument is cast to the parameter map that Egame.pay sent, so orderCode is the
		// mapped alias.
		Map<String, String> orderInfo = (Map<String, String>) args[0];
		String orderCode = orderInfo.get(PAY_PARAMS_KEY_TOOLS_ALIAS);
		int payResult;
		if (method.getName().equals("paySuccess")) {
			payResult = 1;
		} else if (method.getName().equals("payFailed")) {
			// The second argument is unboxed from Integer. For example, 1005 becomes the error
			// text "1005".
			int errorCode = (Integer) args[1];
			errorInfo = String.valueOf(errorCode);
			payResult = 2;
		} else {
			payResult = 3;
		}
		String orderID = UUID.randomUUID().toString().replaceAll("-", "");
		PluginController.charge(orderID, orderCode, "", payResult);
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), orderID, errorInfo);
		return null;
	}
}
