/*
 * Receives WeChat payment callback intents and passes each one, through reflection, to the SDK's
 * IWXAPI.handleIntent along with the event handler held by the WeChat singleton. onCreate stores
 * the API object in api, and onNewIntent reuses it for later intents.
 */
package com.telrodor.sdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

/**
 * 微信支付回调界面
 */
public class WXPayActivity extends Activity {
	
	private Object api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WeChat.getInstance().getApiInstance4Appid();
		try {
		// The handler interface is loaded by name so that handleIntent can be matched by its exact
		// parameter types; if the class is missing, the error is only logged and the intent goes
		// unhandled.
		Class<?> paramIWXAPIEventHandler = Class
					.forName("com.tencent.mm.sdk.openapi.IWXAPIEventHandler");
		PluginUtils.invokeMethod(getClassLoader(), "com.tencent.mm.sdk.openapi.IWXAPI", 
				"handleIntent", api, new Class[]{Intent.class, paramIWXAPIEventHandler},
				new Object[]{getIntent(), WeChat.getInstance().getWxHandlerInstance()});
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This replaces the stored intent so that a later getIntent call returns the newest
		// callback.
		setIntent(intent);
		try {
			Class<?> paramIWXAPIEventHandler = Class
						.forName("com.tencent.mm.sdk.openapi.IWXAPIEventHandler");
			PluginUtils.invokeMethod(getClassLoader(), "com.tencent.mm.sdk.openapi.IWXAPI", 
					"handleIntent", api, new Class[]{Intent.class, paramIWXAPIEventHandler},
					new Object[]{intent, WeChat.getInstance().getWxHandlerInstance()});
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

}
