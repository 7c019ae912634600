/*
 * Wraps a payment SDK that is reached only through reflection. init calls the SDK's static init
 * and builds a dynamic proxy of its listener interface, backed by EgamePayListener. pay maps the
 * caller's code through an assets properties file, puts the result in a parameter map and passes
 * that map with the proxy to the SDK's static pay. Failures before the SDK is called go to the
 * callback as result 2, with one message for an unreadable code file and another for a missing SDK
 * class.
 */
package com.telrodor.sdk.egame;

import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Egame {

	private static Egame egame;
	private Context context;
	private TelroDorCallback sgCallback;
	/**
	 * Built once in init and passed to the SDK on every pay call.
	 */
	private Object egamePayListener;

	public static synchronized Egame getInstance() {
		if (egame == null) {
			egame = new Egame();
		}
		return egame;
	}

	private Egame() {

	}

	public void init(Context context, TelroDorCallback sgCallback) {
		this.context = context;
		this.sgCallback = sgCallback;
		PluginUtils.invokeStaticMethod(context.getClassLoader(), "cn.egame.terminal.paysdk.EgamePay", "init", new Class[] { Context.class }, new Object[] { context });

		try {
			EgamePayListener handler = new EgamePayListener(sgCallback);
			Class<?> callback = Class.forName("cn.egame.terminal.paysdk.EgamePayListener");
			// The proxy routes every method of the listener interface to EgamePayListener.invoke.
			egamePayListener = Proxy.newProxyInstance(context.getClassLoader(), new Class[] { callback }, handler);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void pay(String paycode) {
		try {
			Properties properties = new Properties();
			InputStream is = context.getAssets().open("EgamePaycode.properties");
			properties.load(is);
			is.close();
			// An unknown code gives "", which makes pay report result 2 instead of calling the
			// SDK.
			String realPaycode = properties.getProperty(paycode, "");
			if (realPaycode.equals("")) {
				Log.e("telrodor_Telecom", "获取计费编码失败.");
				sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
			} else {
				HashMap<String, String> payParams = new HashMap<String, String>();
				// EgamePayListener reads this same key back from the map it receives, and reports
				// it as the order code.
				payParams.put("toolsAlias", realPaycode);
				// The class is loaded again because the reflective lookup needs the exact
				// parameter type to find the SDK's pay signature.
				Class<?> callback = Class.forName("cn.egame.terminal.paysdk.EgamePayListener");
				PluginUtils.invokeStaticMethod(context.getClassLoader(), "cn.egame.terminal.paysdk.EgamePay", "pay",//
						new Class[] { Context.class, Map.class, callback }, new Object[] { context, payParams, egamePayListener });
			}
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "调用计费SDK失败.");
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
		}
	}
}
