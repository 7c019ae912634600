package com.telrodor.sdk.wechat;

import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 微信回调对象.
 * 
 */
public class WXPayCallback implements InvocationHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
	private static final int CALLBACK_STATE_SUCCEED = 0;
	private Context context;
	private TelroDorCallback sgCallback;
	
	public WXPayCallback(TelroDorCallback _sgCallback, Context _context) {
		sgCallback = _sgCallback;
		context = _context;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		int proxy_state = 2;
		String message = null;
		if (method.getName().equals("onResp")) {
			Object resp = args[0];
			Class<?> classType = Class.forName("com.tencent.mm.sdk.modelbase.BaseResp");
			int errCode = classType.getDeclaredField("errCode").getInt(resp);
			String errStr = (String) classType.getDeclaredField("errStr").get(
					resp);
			Log.d(TAG, "onPayFinish, errCode = " + errCode);
			int command_type = (Integer) PluginUtils.invokeMethod(
					context.getClassLoader(),
					"com.tencent.mm.sdk.modelbase.BaseResp", "getType",
					resp, null, null);
			Log.i("telrodor_wechat", "errCode：" + errCode + "， errStr："
					+ errStr + "，command_type：" + command_type);
			if (command_type == 5) {
				if (errCode == 0) {
					proxy_state = CALLBACK_STATE_SUCCEED + 1;
					message = "";
				} else {
					proxy_state = CALLBACK_STATE_SUCCEED + 2;
					message = errStr;
				}
				String tradeId = UUID.randomUUID().toString().replaceAll("-", "");
				PluginController.charge(tradeId, Pay.getRealCode(), "", proxy_state);
				sgCallback
						.telrodorCallback(proxy_state, Pay.getPayCode(), tradeId, message);
			}
		}
		return null;
	}

}
