/*
 * Serves as a reflective proxy handler. For every call it records the charge with PluginController
 * and then passes the result to the game's callback.
 */
package com.telrodor.sdk.cmgame;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class CMGameIPayCallback implements InvocationHandler {

	private TelroDorCallback sgCallback;
	
	public CMGameIPayCallback(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}
	
	//执行目标对象的方法
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Any method routed here must supply an Integer result, a String order code and a non-null
		// third argument, or the casts or toString throw.
		int payResult = (Integer) args[0];
		String orderCode = (String) args[1];
		PluginController.charge(Pay.getOrderId(), orderCode, "", payResult);
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), Pay.getOrderId(), args[2].toString());
		return null;
	}
	
}
