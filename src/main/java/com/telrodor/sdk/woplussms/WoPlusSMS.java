/*
 * Starts a WoPlus SMS payment by reading product details for a pay code from a bundled properties
 * asset and launching a payment activity loaded by class name. The activity's result is routed to
 * WoPlusSMSCallback. init must run before pay, since pay uses the context and activity it stores,
 * and the host activity must forward its onActivityResult to woPlusActivityResult. The order id
 * and product id are handed to Pay so the callback can report them when the activity returns.
 */
package com.telrodor.sdk.woplussms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.PayConstants;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class WoPlusSMS {

	/**
	 * Single shared instance, created lazily under the class lock in getInstance.
	 */
	private static WoPlusSMS woPlusSMS = null;
	private Context context;
	private Activity activity;
	private TelroDorCallback sgCallback;
	private WoPlusSMSCallback woPlusSMSCallback;

	/**
	 * WoPlus支付
	 */
	public static synchronized WoPlusSMS getInstance() {
		if (woPlusSMS == null) {
			woPlusSMS = new WoPlusSMS();
		}
		return woPlusSMS;
	}

	private WoPlusSMS() {
	}

	/**
	 * 初始化WoPlus支付
	 * 
	 * @param activity
	 * @param sgCallback
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		// The application context is kept for reading assets, while the activity itself is needed
		// to start the payment screen for a result.
		this.context = activity.getApplicationContext();
		this.sgCallback = sgCallback;
		this.woPlusSMSCallback = new WoPlusSMSCallback(sgCallback);
	}

	/**
	 * WoPlus支付
	 * 
	 * @param paycode
	 */
	public void pay(String paycode) {
		try {
			Properties properties = new Properties();
			InputStream inputStream = context.getAssets().open(
					"WoOpenSMSPaycode.properties");
			properties.load(inputStream);
			inputStream.close();

			// A UUID with its hyphens removed gives a 32-character hex order id, which is sent to
			// the payment screen as cpTradeId.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);

			String appId = properties.getProperty("appId", "");
			// Properties.load reads bytes as ISO-8859-1, so turning the string back into those
			// bytes and decoding them as UTF-8 recovers non-Latin text stored as UTF-8 in the
			// file.
			String appName = new String(properties.getProperty("appName", "")
					.getBytes("ISO-8859-1"), "UTF-8");
			String company = new String(properties.getProperty("company", "")
					.getBytes("ISO-8859-1"), "UTF-8");
			String developerServicePhone = properties.getProperty(
					"developerServicePhone", "");
			String productId = properties
					.getProperty(paycode + "_productId", "");
			Pay.setRealCode(productId);
			String productPrice = properties.getProperty(paycode
					+ "_productPrice", "");
			String productName = new String(properties.getProperty(paycode
					+ "_productName", "").getBytes("ISO-8859-1"), "UTF-8");
			// Failure is reported only when all three lookups are empty; if any one of them is
			// present, the payment screen opens.
			if (productId.equals("") && productPrice.equals("")
					&& productName.equals("")) {
				Log.e("telrodor_WoOpenSMS", "获取计费编码失败.");
				sgCallback.telrodorCallback(2, paycode,
						"", "获取计费编码失败.");
			} else {
				Class clazz = Class
						.forName("com.unicom.woopensmspayment.UnicomWoOpenPaymentMainActivity");
				Intent intent = new Intent(activity, clazz);
				Bundle goodBundle = new Bundle();
				goodBundle.putString("appId", appId);
				goodBundle.putString("productId", productId);
				goodBundle.putString("money", productPrice);
				goodBundle.putString("cpTradeId", orderId);
				goodBundle.putString("appName", appName);
				goodBundle.putString("company", company);
				goodBundle.putString("product", productName);
				goodBundle.putString("developerServicePhone",
						developerServicePhone);
				intent.putExtras(goodBundle);
				// The result returns through woPlusActivityResult with this request code, which
				// WoPlusSMSCallback checks before reading the result extras.
				activity.startActivityForResult(intent, PayConstants.SDK_DATA_REQ);
			}
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "调用计费SDK失败.");
		}
	}

	/**
	 * WoPlus支付回调
	 * 
	 * @param intent
	 */
	public void woPlusActivityResult(int requestCode, int resultCode,
			Intent intent) {
		woPlusSMSCallback.handleResult(requestCode, resultCode, intent);
	}
}
