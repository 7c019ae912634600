package com.telrodor.sdk.smilegame;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;

/**
 * Singleton that starts the billing service and passes pay requests to it by reflection. Call init
 * first: pay and sgOnDestroy both use the context it stores.
 */
public class SG {
	
	private static SG sg;
	private Context context;
	private TelroDorCallback sgCallback;
	private Object sgListener;

	public synchronized static SG getInstance() {
		if (sg == null) {
			sg = new SG();
		}
		return sg;
	}
	
	private SG() {}
	
	public void init(Context _context, TelroDorCallback _sgCallback) {
		this.context = _context;
		this.sgCallback = _sgCallback;
		
		try {
			Class<?> telrodorServiceClass = context.getClassLoader().loadClass("com.telrodor.billing.TelrodorService"); 
			Intent intent = new Intent(context, telrodorServiceClass);
			context.startService(intent);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		
		try {
			// The listener interface is loaded by name and implemented by a dynamic proxy, so
			// every call the billing SDK makes on sgListener lands in SGListener.invoke.
			InvocationHandler handler = new SGListener(sgCallback);
			Class<?> callback = Class.forName("com.telrodor.billing.listener.SGListener");
			sgListener = Proxy.newProxyInstance(context.getClassLoader(), new Class<?>[] {callback}, handler);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		} 
	}

	public void pay(String paycode) {
		try {
			Properties p = new Properties();
			InputStream in = context.getAssets().open("SGPaycode.properties");
			p.load(in);
			in.close();
			
			// An unknown paycode falls back to the placeholder pair "address,instruct", which the
			// check below turns into a status 2 failure callback.
			String instruct_address = p.getProperty(paycode, "address,instruct");
			String[] array = instruct_address.split(",");
			String address = array[0];
			Pay.setAddress(address);
			String realCode = array[1];
			// Pay keeps the real code so SGListener can read it when it reports the charge.
			Pay.setRealCode(realCode);
			
			// If either part still equals its placeholder, the lookup failed.
			if ("instruct".equals(realCode) || "address".equals(address)) {
				Log.e("telrodor_SG", "获取目的地址和指令失败.");
				sgCallback.telrodorCallback(2, paycode, "", "获取目的地址和指令失败.");
			} else {
				Class<?> callback = Class
						.forName("com.telrodor.billing.listener.SGListener");
				Object SmsServiceInstance = PluginUtils.invokeStaticMethod(
						context.getClassLoader(),
						"com.telrodor.billing.TelrodorService",
						"getSmsServiceInstance", null, null);
				Object[] parameters = { context, address, paycode, sgListener };
				// These types must match the sendInstruct signature in order, with the listener
				// typed as the loaded interface.
				Class<?>[] parameterTypes = { Context.class, String.class,
						String.class, callback };
				PluginUtils.invokeMethod(context.getClassLoader(),
						"com.telrodor.billing.service.SmsService",
						"sendInstruct", SmsServiceInstance, parameterTypes,
						parameters);
			}
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "获取目的地址和指令失败.");
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "调用计费SDK失败.");
		}
	}

	/**
	 * Stops the service that init started.
	 */
	public void sgOnDestroy() {
		try {
			Class<?> telrodorServiceClass = context.getClassLoader().loadClass("com.telrodor.billing.TelrodorService");
			Intent intent = new Intent(context, telrodorServiceClass);
			context.stopService(intent);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}

	}
}
