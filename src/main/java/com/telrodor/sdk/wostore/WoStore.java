/*
 * Pays through a Unicom store SDK that is reached only by reflection. init wraps WoStoreListener
 * in a dynamic proxy of the SDK's result listener interface. pay maps a price point to a pay code
 * from a bundled properties asset and calls the SDK's pay with that proxy. init must run before
 * pay, which uses the stored context and proxy, and lookup or class-loading errors reach the host
 * callback with status 2.
 */
package com.telrodor.sdk.wostore;

import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Properties;

public class WoStore {

	private static WoStore unipay = null;
	private Context context;
	private TelroDorCallback sgCallback;
	/**
	 * Proxy instance implementing the SDK listener interface. It stays null if init cannot load
	 * that interface, in which case the error is only logged.
	 */
	private Object unipayPayResultListener;

	/**
	 * WoStore支付
	 */
	public static synchronized WoStore getInstance() {
		if (unipay == null) {
			unipay = new WoStore();
		}
		return unipay;
	}

	private WoStore() {
	}

	/**
	 * 初始化WoStore支付
	 * 
	 * @param context
	 * @param sgCallback
	 */
	public void init(Context context, TelroDorCallback sgCallback) {
		this.context = context;
		this.sgCallback = sgCallback;

		try {
			WoStoreListener woStoreListener = new WoStoreListener(sgCallback);
			Class unipayPayResultListenerClass = Class
					.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
			unipayPayResultListener = Proxy.newProxyInstance(
					context.getClassLoader(), new Class[] { unipayPayResultListenerClass },
					woStoreListener);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * WoStore支付
	 * 
	 * @param pricepoint
	 */
	public void pay(String pricepoint) {
		try {
			Properties properties = new Properties();
			InputStream inputStream = context.getAssets().open(
					"WoStorePaycode.properties");
			properties.load(inputStream);
			inputStream.close();

			// An absent entry and an empty entry both give an empty string, so both take the
			// failure path.
			String paycode = properties.getProperty(pricepoint, "");
			if (paycode.equals("")) {
				Log.e("telrodor_WoStore", "获取计费编码失败.");
				sgCallback.telrodorCallback(2, pricepoint,
						"", "获取计费编码失败.");
			} else {
				// The SDK instance comes from its static getInstances method, and pay is then
				// invoked on it with the context, the pay code and the proxy listener.
				Object utilsObject = PluginUtils.invokeStaticMethod(
						context.getClassLoader(), "com.unicom.dcLoader.Utils",
						"getInstances", null, null);
				Class unipayPayResultListenerClass = Class
						.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
				PluginUtils.invokeMethod(context.getClassLoader(),
						"com.unicom.dcLoader.Utils", "pay", utilsObject,
						new Class[] { Context.class, String.class,
								unipayPayResultListenerClass }, new Object[] { context,
								paycode, unipayPayResultListener });
			}
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, pricepoint, "", "调用计费SDK失败.");
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, pricepoint, "", "获取计费编码失败.");
		}
	}
}
