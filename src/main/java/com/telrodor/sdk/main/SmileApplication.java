/*
 * Reads on/off flags from a properties asset at app start and brings up each billing SDK whose
 * flag is "1". One SDK is a native library. The others are reached only by reflection, so they
 * need not be present when the app is built. If the asset read fails, every flag stays empty and
 * no SDK starts.
 */
package com.telrodor.sdk.main;

import android.app.Application;
import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Properties;

/**
 * 按chammd.properties中的开关在应用启动时初始化所需的计费SDK
 */
public class SmileApplication extends Application {

	@Override
	public void onCreate() {
		// These defaults stay in place when the asset read throws. Only the exact string "1"
		// enables an SDK, so a failed read skips all of them.
		String initCmgame = "";
		String initWoStore = "";
		String initLyhtgh = "";
		String initJR = "";
		try {
			Properties prop = new Properties();
			InputStream is = getApplicationContext()
					.getAssets().open(PayConstants.CHAMMD);
			prop.load(is);
			is.close();
			initCmgame = prop.getProperty(PayConstants.INITCMGAME, "");
			initWoStore = prop.getProperty(PayConstants.INITWOSTORE, "");
			initLyhtgh = prop.getProperty(PayConstants.INITLYHTGH, "");
			initJR = prop.getProperty(PayConstants.INITJR, "");
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		if(initCmgame.equals("1")){
			System.loadLibrary("megjb");
		}
		if(initWoStore.equals("1")){
			try {
				// Null parameter types and arguments make this a no-argument static call. The
				// returned instance becomes the target of initSDK below.
				Object mUtils = PluginUtils.invokeStaticMethod(getClassLoader(), "com.unicom.dcLoader.Utils", "getInstances", null, null);
				woStoreHandler handler = new woStoreHandler();
				Class<?> UnipayPayResultListenerClass = Class.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
				// The listener interface exists only at runtime, so a dynamic proxy implements it.
				// Each of its callbacks is routed to woStoreHandler.
				Object UnipayPayResultListenerProxy = Proxy.newProxyInstance(getClassLoader(), new Class<?>[] { UnipayPayResultListenerClass }, handler);
				PluginUtils.invokeMethod(getClassLoader(), "com.unicom.dcLoader.Utils", "initSDK", mUtils, new Class<?>[] {Context.class, UnipayPayResultListenerClass}, new Object[]{getApplicationContext(), UnipayPayResultListenerProxy});
			} catch (ClassNotFoundException e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
		// Both flags start the same PayApplication, so setting both still runs one initialisation.
		if(initLyhtgh.equals("1") || initJR.equals("1")){
			try {
				Class mPayApplicationClass = Class.forName("com.lyhtgh.pay.application.PayApplication");
				Object mPayApplication = mPayApplicationClass.newInstance();
				PluginUtils.invokeMethod(getClassLoader(), "com.lyhtgh.pay.application.PayApplication", "a", mPayApplication, new Class<?>[] {Context.class}, new Object[]{getApplicationContext()});
			} catch (Exception e) {
				TelrodorUtils.printExceptionLog(e);
			}
		}
	}
	
	/**
	 * Returns null for every listener call, so pay results from this SDK are ignored.
	 */
	private class woStoreHandler implements InvocationHandler {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			return null;
		}
	}
}
