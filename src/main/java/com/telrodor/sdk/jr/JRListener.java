/*
 * Handles calls on the proxied payment listener. onPayEvent with event code 50 becomes result 1.
 * Any other event code becomes 2, with the second argument as error text. Other methods keep 0.
 * Every call charges and reports using the order id and mapped code that JR.pay stored in Pay.
 */
package com.telrodor.sdk.jr;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class JRListener implements InvocationHandler {

	private static final int EVENT_MIRCOPAY_SUCCESS = 50;
	private TelroDorCallback sgCallback;

	public JRListener(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		int payResult = 0;
		String errorInfo = "";
		// This is read before the method name is checked, so every listener method must pass an
		// Integer as its first argument.
		int eventCode = (Integer) args[0];
		int errorCode = 0;
		if (method.getName().equals("onPayEvent")) {
			if (eventCode == EVENT_MIRCOPAY_SUCCESS) {
				payResult = 1;
			} else {
				errorCode = (Integer) args[1];
				errorInfo = String.valueOf(errorCode);
				payResult = 2;
			}
		}
		PluginController.charge(Pay.getOrderId(), Pay.getRealCode(), "", payResult);
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), errorInfo);
		return null;
	}
}
