/*
 * Adapts a micro-payment library reached through reflection. init fetches its singleton,
 * initializes it with the channel from ChammdBean, and wraps JRListener in a proxy of the
 * library's listener interface. pay maps the caller's code through an assets properties file,
 * stores the mapped code and a new order id in Pay, and starts the payment with the device IMSI as
 * user id. JRListener reads those stored values back when the result arrives, because the listener
 * is not handed them directly. jrOnResume and jrOnPause forward lifecycle events once init has
 * produced an instance.
 */
package com.telrodor.sdk.jr;

import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.utils.ContextUtils;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.UUID;

public class JR {

	private static JR jr;
	private Context context;
	private TelroDorCallback sgCallback;
	/**
	 * Null until init stores the library singleton. The lifecycle methods check it before
	 * forwarding.
	 */
	private Object jrInstance;

	private Object mircoPaymentListener;

	public static synchronized JR getInstance() {
		if (jr == null) {
			jr = new JR();
		}
		return jr;
	}

	private JR() {

	}

	/**
	 * Exposes the library object for callers that need to invoke it directly.
	 */
	public Object getJrInstance() {
		return jrInstance;
	}

	public void init(Context context, TelroDorCallback sgCallback) {
		this.context = context;
		this.sgCallback = sgCallback;
		jrInstance = PluginUtils.invokeStaticMethod(context.getClassLoader(), "com.android.b.payment.PaymentLib", "getInstance", null, null);
		PluginUtils.invokeMethod(context.getClassLoader(), "com.android.b.payment.PaymentLib", "initSDK", jrInstance, //
				new Class[] { Context.class, String.class }, new Object[] { context, ChammdBean.getChannel() });

		try {
			JRListener handler = new JRListener(sgCallback);
			Class<?> callback = Class.forName("com.android.b.payment.MircoPaymentListener");
			mircoPaymentListener = Proxy.newProxyInstance(context.getClassLoader(), new Class[] { callback }, handler);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void pay(String paycode) {
		try {
			Properties properties = new Properties();
			InputStream is = context.getAssets().open("JRPaycode.properties");
			properties.load(is);
			is.close();
			String realCode = properties.getProperty(paycode, "");
			// The code is stored before the empty check, so an unknown code leaves "" in Pay.
			Pay.setRealCode(realCode); // 设置真实计费编码
			String userId = ContextUtils.getIMSI(context);
			if (realCode.equals("")) {
				Log.e("telrodor_JR", "获取计费编码失败.");
				sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
			} else {
				// The order id is stored in Pay before the call because JRListener takes it from
				// Pay.getOrderId for both charge and the callback.
				String orderId = UUID.randomUUID().toString().replaceAll("-", "");
				Pay.setOrderId(orderId); // 设置订单号
				Class<?> callback = Class.forName("com.android.b.payment.MircoPaymentListener");
				// The parameter types must match the library's method exactly for the reflective
				// lookup, so the listener type is loaded by name as well.
				PluginUtils.invokeMethod(context.getClassLoader(), "com.android.b.payment.PaymentLib", "mircoPay", jrInstance,//
						new Class[] { Context.class, String.class, String.class, String.class, callback },//
						new Object[] { context, orderId, realCode, userId, mircoPaymentListener });
			}
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "调用计费SDK失败.");
		}
	}

	public void jrOnResume() {
		// Forwarding is skipped when init never ran or the library returned no instance.
		if (jrInstance != null) {
			PluginUtils.invokeMethod(context.getClassLoader(), "com.android.b.payment.PaymentLib", "onResume", jrInstance,//
					new Class[] { Context.class }, new Object[] { context });
		}
	}

	public void jrOnPause() {
		if (jrInstance != null) {
			PluginUtils.invokeMethod(context.getClassLoader(), "com.android.b.payment.PaymentLib", "onPause", jrInstance,//
					new Class[] { Context.class }, new Object[] { context });
		}
	}
}
