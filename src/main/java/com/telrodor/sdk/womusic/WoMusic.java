/*
 * Connects the host app to a balance-payment SDK that is reached only through reflection, as a
 * single shared instance. init must run first. It stores the activity, application context and
 * host callback, and reads app settings from the WoMusicPaycode.properties asset. It then
 * initializes the SDK and wraps a WoMusicCallback in a dynamic proxy of the SDK's payment-callback
 * interface, from which it builds the result handler kept in objectHandler. pay reads the same
 * asset to find the product fields for a paycode, records the order id and product id in Pay, and
 * starts payWithoutCode with the shared proxy. woMusicActivityResult forwards activity results to
 * the stored handler.
 */
package com.telrodor.sdk.womusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

public class WoMusic {
	private Activity activity;
	private Context context;
	private TelroDorCallback sgCallback;
	/**
	 * Dynamic proxy created in init and passed to every payWithoutCode call, so all SDK callbacks
	 * reach WoMusicCallback.
	 */
	private Object iPaymentCallback;
	/**
	 * Set in init to a PayActivityResultHandler, then replaced by the return value of each
	 * payWithoutCode call.
	 */
	private Object objectHandler;
	private static WoMusic woMusic = null;

	/**
	 * Created lazily and synchronized, so concurrent first calls share one instance; a later init
	 * call replaces the stored activity and callback.
	 */
	public static synchronized WoMusic getInstance() {
		if (woMusic == null) {
			woMusic = new WoMusic();
		}
		return woMusic;
	}

	private WoMusic() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		context = activity.getApplicationContext();
		this.sgCallback = sgCallback;

		// These empty defaults stay in place if the asset cannot be opened, because the
		// IOException is only logged and SDK initialization below still runs with them.
		String appId = "";
		String appKey = "";
		String callbackHost = "";
		String callbackScheme = "";
		String apiHost = "";
		String appName = "";
		String partnerName = "";
		String serverPhone = "";
		Properties properties = new Properties();
		try {
			InputStream inputStream = activity.getAssets().open("WoMusicPaycode.properties");
			properties.load(inputStream);
			inputStream.close();
			appId = properties.getProperty("appId");
			appKey = properties.getProperty("appKey");
			callbackHost = properties.getProperty("callbackHost");
			callbackScheme = properties.getProperty("callbackScheme");
			apiHost = properties.getProperty("apiHost");
			// Properties.load decodes the stream as ISO-8859-1, so UTF-8 text arrives as one char
			// per byte; taking those bytes back and decoding them as UTF-8 restores it, e.g. a
			// three-byte character read as three chars becomes one char again.
			appName = new String(properties.getProperty("appName").getBytes(
					"ISO-8859-1"), "UTF-8");
			partnerName = new String(properties.getProperty("partnerName")
					.getBytes("ISO-8859-1"), "UTF-8");
			serverPhone = properties.getProperty("serverPhone");
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
		}

		// 沃音乐插件初始化
		try {
			Class<?> OpenConsumerClass = Class
					.forName("com.ailk.openplatform.entitys.OpenConsumer");
			Constructor<?> constructor = OpenConsumerClass.getConstructor(
					String.class, String.class, String.class, String.class);
			Object openConsumer = constructor.newInstance(appId, appKey,
					callbackHost, callbackScheme);

			// The Class array gives the signature of the SDK's static init, and the Object array
			// gives its arguments in the same order.
			PluginUtils.invokeStaticMethod(
					activity.getClassLoader(),
					"com.asiainfo.android.wo.bp.BalancePaymentSDK",
					"init",
					new Class[] { Context.class, OpenConsumerClass,
							String.class, String.class, String.class,
							String.class }, new Object[] { activity,
							openConsumer, apiHost, appName, partnerName,
							serverPhone });

			// Every method the SDK calls on the proxy below is routed to WoMusicCallback.invoke,
			// which reports to the host callback.
			WoMusicCallback woMusicCallback = new WoMusicCallback(sgCallback);
			Class<?> IPaymentCallbackClass = Class
					.forName("com.asiainfo.android.wo.bp.callback.IPaymentCallback");
			iPaymentCallback = Proxy.newProxyInstance(
					activity.getClassLoader(),
					new Class[] { IPaymentCallbackClass }, woMusicCallback);

			// The handler wraps the same proxy; woMusicActivityResult needs it to pass results
			// back to the SDK.
			Class<?> PayActivityResultHandlerClass = Class
					.forName("com.asiainfo.android.wo.bp.callback.PayActivityResultHandler");
			constructor = PayActivityResultHandlerClass
					.getConstructor(IPaymentCallbackClass);
			objectHandler = constructor.newInstance(iPaymentCallback);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		} catch (NoSuchMethodException e) {
			TelrodorUtils.printExceptionLog(e);
		} catch (InstantiationException e) {
			TelrodorUtils.printExceptionLog(e);
		} catch (IllegalAccessException e) {
			TelrodorUtils.printExceptionLog(e);
		} catch (IllegalArgumentException e) {
			TelrodorUtils.printExceptionLog(e);
		} catch (InvocationTargetException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void pay(String paycode) {
		try {
			// The asset is read again on each payment, so nothing from init's read is reused here.
			Properties properties = new Properties();
			InputStream inputStream = activity.getAssets().open(
					"WoMusicPaycode.properties");
			properties.load(inputStream);
			inputStream.close();

			// cpid
			String CpId = properties.getProperty("cpId", "");
			SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss",
					Locale.CHINA);
			// 订单id
			String orderId = CpId + df.format(new Date());
			Pay.setOrderId(orderId);
			// paycode
			String productId = properties.getProperty(paycode + "_productId",
					"");
			Pay.setRealCode(productId);
			String productName = new String(properties.getProperty(paycode
					+ "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			String productPrice = properties.getProperty(paycode
					+ "_productPrice", "");
			// An error is reported here only when all three fields are empty; if just the price is
			// missing, Double.valueOf("") below throws and the last catch reports the SDK call
			// failure.
			if (productId.equals("") && productName.equals("")
					&& productPrice.equals("")) {
				Log.e("telrodor_WoMusic", "获取计费编码失败.");
				sgCallback.telrodorCallback(2, paycode, "",
						"获取计费编码失败.");
			} else {
				// timeOut must be present and numeric; otherwise Integer.valueOf throws and the
				// generic catch reports a failure.
				int timeOut = Integer.valueOf(properties.getProperty(
						"timeOut", ""));

				Class<?> IPaymentCallbackClass = Class
						.forName("com.asiainfo.android.wo.bp.callback.IPaymentCallback");

				// The return value replaces the handler set in init; if it is null,
				// woMusicActivityResult skips the handleResult step.
				objectHandler = PluginUtils
						.invokeStaticMethod(
								activity.getClassLoader(),
								"com.asiainfo.android.wo.bp.BalancePaymentSDK",
								"payWithoutCode",
								new Class[] { Activity.class, String.class,
										String.class, String.class,
										double.class, int.class,
										IPaymentCallbackClass },
								new Object[] { activity, productId,
										productName, orderId,
										Double.valueOf(productPrice), timeOut,
										iPaymentCallback });

			}
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "调用计费SDK失败.");
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "调用计费SDK失败.");
		}
	}

	/**
	 * 回调PayActivityResult方法
	 */
	public void woMusicActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 回调PayActivityResultHandler.handleResult
		if (objectHandler != null) {
			// Only resultCode and data are forwarded; requestCode is not checked, so every
			// activity result the host passes in reaches the handler.
			PluginUtils.invokeMethod(
					context.getClassLoader(),
					"com.asiainfo.android.wo.bp.callback.PayActivityResultHandler",
					"handleResult",
					objectHandler,
					new Class[] { int.class, Intent.class },
					new Object[] { resultCode, data });
		}

		// 用户点击“取消”或“返回键”
		if (data == null) {
			// This cancel report is made in addition to the handler call above, using the paycode
			// stored in Pay.
			Log.e("telrodor_WoMusic", "支付取消.");
			sgCallback.telrodorCallback(2, Pay.getPayCode(), "",
					"支付取消.");
		}
	}

}
