package com.telrodor.sdk.smilegame;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Handles calls on the billing listener proxy and shifts the status before reporting it: 0 becomes
 * 1, while -1 or any other value becomes 2.
 */
public class SGListener implements InvocationHandler {
	
	/** 订购成功 */
	private static final int SUBSCRIBE_SUCCEED = 0;
	/** 订购失败 */
	public static final int SUBSCRIBE_FAILED = 1;
	/** 订购发生异常 */
	private static final int SUBSCRIBE_EXCEPTION = -1;
	private TelroDorCallback sgCallback;

	public SGListener(TelroDorCallback _sgCallback) {
		sgCallback = _sgCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// args[0] must be an Integer status.
		int proxy_state = (Integer) args[0];
		String message = null;

		// Other methods pass args[0] through unchanged, with a null message.
		if (method.getName().equals("bilingCalback")){
			if (proxy_state == SUBSCRIBE_SUCCEED) {
				proxy_state = SUBSCRIBE_SUCCEED + 1;
				message = "";
			} else if (proxy_state == SUBSCRIBE_EXCEPTION) {
				proxy_state = SUBSCRIBE_FAILED + 1;
				message = "订购异常";
			} else {
				proxy_state = SUBSCRIBE_FAILED + 1;
				message = (String) args[3];
			}
		}
		// A random UUID without hyphens gives a 32-character trade id.
		String tradeId = UUID.randomUUID().toString().replaceAll("-", "");
		PluginController.charge(tradeId, Pay.getRealCode(), "", proxy_state);
		sgCallback.telrodorCallback(proxy_state, Pay.getPayCode(), tradeId, message);
		return null;
	}

}
