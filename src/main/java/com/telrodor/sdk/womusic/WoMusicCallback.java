/*
 * Serves as the invocation handler behind the SDK payment-callback proxy. It maps the called
 * method name to a result code, records a charge through PluginController, then reports to the
 * host callback with the paycode and order id stored in Pay.
 */
package com.telrodor.sdk.womusic;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class WoMusicCallback implements InvocationHandler {
	private TelroDorCallback sgCallback;

	public WoMusicCallback(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		int result;
		String error = "";
		if (method.getName().equals("onSuccess")) {
			result = 1;
		} else if (method.getName().equals("onFailed")) {
			// The second argument of onFailed supplies the error text; any other method name
			// yields result 3.
			error = args[1].toString();
			result = 2;
		} else {
			result = 3;
		}

		PluginController.charge(Pay.getOrderId(), Pay.getRealCode(), "", result);
		sgCallback.telrodorCallback(result, Pay.getPayCode(),
				Pay.getOrderId(), error);
		return null;
	}
}
