/*
 * A singleton that drives the purchase SDK only through reflection. init reads the app id, key and
 * skin from a properties asset and wraps IAPListener in a proxy of the SDK listener interface. It
 * then fetches the SDK Purchase instance, sets the app info and initializes it. pay re-reads the
 * same asset to map the caller's pay code to an SDK code, then places the order with the stored
 * purchase and proxy, so init must come before pay. pay's failures reach the callback with result
 * 2 and an empty order id.
 */
package com.telrodor.sdk.mm;

import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.PayConstants;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Properties;

public class MM {
	private static MM mm;
	private Context context;
	private TelroDorCallback sgCallback;
	private ClassLoader classLoader;
	private Object purchase;
	private Object purchaseListener;

	/**
	 * Synchronized lazy creation gives concurrent first callers one shared instance and one shared
	 * set of fields.
	 */
	public static synchronized MM getInstance() {
		if (mm == null) {
			mm = new MM();
		}
		return mm;
	}

	private MM() {
	}

	public void init(Context context, TelroDorCallback sgCallback) {
		this.context = context;
		this.sgCallback = sgCallback;
		IAPHandler iapHandler = new IAPHandler(context);
		// If the asset cannot be read, these stay empty, and Integer.parseInt of the empty skin
		// below throws NumberFormatException.
		String appId = "";
		String appKey = "";
		String purchaseSkin = "";
		Properties prop = new Properties();
		try {
			InputStream is = context.getAssets().open(PayConstants.MMPAYCODE);
			prop.load(is);
			is.close();
			appId = prop.getProperty(PayConstants.APPID);
			appKey = prop.getProperty(PayConstants.APPKEY);
			purchaseSkin = prop.getProperty(PayConstants.PURCHASESKIN);
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
		}

		// Kept so that IAPListener can look up reason texts through getClassLoader.
		classLoader = context.getClassLoader();
		IAPListener iapListener = new IAPListener(iapHandler, sgCallback);
		Class<?> PurchaseListenerClass = null;
		try {
			PurchaseListenerClass = Class
					.forName("mm.purchasesdk.OnPurchaseListener");

			// Every listener method on this proxy is routed to IAPListener.invoke, and the same
			// proxy is reused for every order.
			purchaseListener = Proxy.newProxyInstance(classLoader,
					new Class<?>[] { PurchaseListenerClass }, iapListener);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}

		// Null parameter types and arguments select the no-argument static getInstance.
		purchase = PluginUtils.invokeStaticMethod(classLoader,
				"mm.purchasesdk.Purchase", "getInstance", null, null);
		PluginUtils.invokeMethod(
				classLoader,
				"mm.purchasesdk.Purchase",
				"setAppInfo",
				purchase,
				new Class<?>[] { String.class, String.class, int.class },
				new Object[] { appId, appKey, Integer.parseInt(purchaseSkin) });
		// Runs after setAppInfo; the SDK later reports completion through onInitFinish on the
		// proxy.
		PluginUtils.invokeMethod(classLoader, "mm.purchasesdk.Purchase", "init",
				purchase, new Class<?>[] { Context.class,
						PurchaseListenerClass },
				new Object[] { context, purchaseListener });
	}

	public void pay(String paycode) {
		try {
			Properties prop = new Properties();
			InputStream is = context.getAssets().open(PayConstants.MMPAYCODE);
			prop.load(is);
			is.close();
			// For example, a line item1=30000 makes pay("item1") order "30000". A missing key
			// yields "" and fails without calling the SDK.
			String MMpaycode = prop.getProperty(paycode, "");
			if(MMpaycode.equals("")){
				Log.e("telrodor_MM", "获取计费编码失败.");
				sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
			} else {
				// The interface class is needed to match the order method's exact parameter types.
				Class<?> PurchaseListenerClass = Class
						.forName("mm.purchasesdk.OnPurchaseListener");
				PluginUtils.invokeMethod(context.getClassLoader(),
						"mm.purchasesdk.Purchase", "order", purchase,
						new Class<?>[] { Context.class, String.class,
								PurchaseListenerClass }, new Object[] { context,
								MMpaycode, purchaseListener });
			}
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
			// An unavailable SDK listener class is reported as failure 2 with an empty order id.
			sgCallback.telrodorCallback(2, paycode, "", "调用计费SDK失败.");
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
		}
	}

	/**
	 * Null until init has run.
	 */
	public ClassLoader getClassLoader() {
		return classLoader;
	}
}
