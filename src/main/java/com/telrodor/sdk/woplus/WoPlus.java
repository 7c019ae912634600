/*
 * Starts a payment activity from an operator SDK through an Intent, using one shared instance.
 * init stores the activity, application context and callback, and creates the WoPlusCallback that
 * later reads results. pay reads product settings for a paycode from the WoOpenPaycode.properties
 * asset, records a new order id and the product id in Pay, and launches the SDK activity with
 * startActivityForResult. The host must pass that activity's result to woPlusActivityResult, which
 * hands it to WoPlusCallback.
 */
package com.telrodor.sdk.woplus;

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

public class WoPlus {
	private Context context;
	private Activity activity;
	private TelroDorCallback sgCallback;
	private WoPlusCallback woPlusCallback;

	private static WoPlus woPlus = null;

	public static synchronized WoPlus getInstance() {
		if (woPlus == null) {
			woPlus = new WoPlus();
		}
		return woPlus;
	}

	private WoPlus() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		context = activity.getApplicationContext();
		this.sgCallback = sgCallback;
		woPlusCallback = new WoPlusCallback(context, sgCallback);
	}

	public void pay(String paycode) {
		try {
			Properties properties = new Properties();
			InputStream inputStream = context.getAssets().open(
					"WoOpenPaycode.properties");
			properties.load(inputStream);
			inputStream.close();

			// 生成订单唯一标识
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");
			Pay.setOrderId(orderId);

			String appid = properties.getProperty("appId", "");
			String goodid = properties.getProperty(paycode + "_productId", "");
			Pay.setRealCode(goodid);
			// 取单套商品价格
			String goodprice = properties.getProperty(paycode
					+ "_productPrice", "");
			String goodcount = properties.getProperty(paycode
					+ "_productCount", "");

			// An error is reported only when all three fields are empty; if only some are missing,
			// the number parsing below throws NumberFormatException, which neither catch handles,
			// so it reaches the caller.
			if (goodid.equals("") && goodprice.equals("")
					&& goodcount.equals("")) {
				Log.e("telrodor_WoOpen", "获取计费编码失败.");
				sgCallback.telrodorCallback(2, paycode, "",
						"获取计费编码失败.");
			} else {
				// 计算价格
				double price = Double.parseDouble(goodprice)
						* Integer.parseInt(goodcount);
				String goodamount = String.valueOf(price);

				Class<?> paymentClass = Class
						.forName("com.unicom.woopenoneway.UnicomWoOpenPaymentMainActivity");
				Intent intent = new Intent(activity, paymentClass);
				Bundle params = new Bundle();
				// 开发者appid
				params.putString("appid", appid);
				// 商品id
				params.putString("goodid", goodid);
				// 商品单价，此处为一套收费点
				params.putString("goodprice", goodprice);
				// 商品套数
				params.putString("goodcount", goodcount);
				// 商品总额
				params.putString("goodamount", goodamount);
				// 用户信息认证时服务器返回的access_token
				params.putString("access_token", "");
				// 开发者商品的唯一标识
				params.putString("devloperpayid", orderId);
				intent.putExtras(params);
				// WoPlusCallback reads the result only when the request code matches SDK_DATA_REQ.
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
	 * 回调onActivityResult
	 */
	public void woPlusActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Every forwarded result is passed on; handleResult itself checks the request code.
		woPlusCallback.handleResult(requestCode, resultCode, data);
	}

}
