/*
 * Connects a payment library, reached only by class name through reflection, to a
 * TelroDorCallback. init must run before pay. It fetches the library's singleton and hands it the
 * application context plus a DnPayHandler, which later receives the payment results. pay looks up
 * the caller's code in a properties asset and either starts the library payment or reports failure
 * (result 2) straight to the callback.
 */
package com.telrodor.sdk.dnpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DnPay {

	private static DnPay dnPay;
	private Activity activity;
	private Context context;
	private TelroDorCallback sgCallback;
	private DnPayHandler mPayHandler;
	private Object dnPayServerInstance;

	public static synchronized DnPay getInstance() {
		if (dnPay == null) {
			dnPay = new DnPay();
		}
		return dnPay;
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.sgCallback = sgCallback;
		mPayHandler = new DnPayHandler(sgCallback);

		// The returned object is kept because every later library call, including the one in pay,
		// is an instance call on it.
		dnPayServerInstance = PluginUtils.invokeStaticMethod(context.getClassLoader(), "com.door.frame.DnPayServer", "getInstance", null, null);
		PluginUtils.invokeMethod(context.getClassLoader(), "com.door.frame.DnPayServer", "init", dnPayServerInstance, //
				new Class[] { Context.class, Handler.class }, new Object[] { context, mPayHandler });
	}

	public void pay(String paycode) {
		try {
			Properties properties = new Properties();
			// The asset is reread on every pay call, so each lookup sees the packaged mapping
			// file.
			InputStream is = context.getAssets().open("DnPaycode.properties");
			properties.load(is);
			is.close();
			// A code missing from the file yields "", which selects the failure branch. For
			// example, an unknown "x" gives telrodorCallback(2, "x", "", message).
			String realCode = properties.getProperty(paycode, "");
			// The mapped code is handed to Pay before the empty check, so an unknown code stores
			// "" there too. DnPayHandler reports Pay.getRealCode() later.
			Pay.setRealCode(realCode);
			if (realCode.equals("")) {
				Log.e("telrodor_DnPay", "获取计费编码失败.");
				sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
			} else {
				// The activity, not the application context, is passed as the Context argument.
				PluginUtils.invokeMethod(context.getClassLoader(), "com.door.frame.DnPayServer", "startPayservice", dnPayServerInstance,//
						 new Class[]{Context.class,String.class,String.class}, new Object[]{activity,realCode,""});
			}
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
		}
	}
}
