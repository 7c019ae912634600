/*
 * When the registration broadcast arrives, this builds an IWXAPI object through WXAPIFactory by
 * reflection, then registers the app id from the WeChat singleton on it.
 */
package com.telrodor.sdk.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telrodor.pluginx.utils.PluginUtils;

/**
 * WeChatRegister 广播接收器 用来接收注册微信的广播信息
 */
public class WeChatRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The API is created with a null app id, and the id is supplied in the registerApp call
		// that follows.
		Object api = PluginUtils.invokeStaticMethod(
				context.getClassLoader(),
				"com.tencent.mm.sdk.openapi.WXAPIFactory",
				"createWXAPI", new Class<?>[] { Context.class,
						String.class }, new Object[] { context,
						null });
		PluginUtils.invokeMethod(context.getClassLoader(),
				"com.tencent.mm.sdk.openapi.IWXAPI", "registerApp", api,
				new Class<?>[] { String.class, },
				new Object[] { WeChat.getInstance().getAppid() });
	}
}
