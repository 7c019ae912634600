package com.asiainfo.android.wo.bp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ailk.openplatform.entitys.OpenConsumer;
import com.asiainfo.android.wo.bp.callback.IPaymentCallback;
import com.asiainfo.android.wo.bp.callback.PayActivityResultHandler;

import standin.Billing;
import standin.PaymentActivity;

/**
 * Stand-in for the WoMusic balance-payment SDK: its payment activity bills nothing and answers unpaid
 * unless standin.Billing is set to pay.
 */
public class BalancePaymentSDK {
	private static OpenConsumer consumer;

	public static void init(Context context, OpenConsumer openConsumer, String apiHost, String appName,
			String partnerName, String serverPhone) {
		consumer = openConsumer;
	}

	public static PayActivityResultHandler payWithoutCode(Activity activity, String productId, String productName,
			String orderId, double price, int timeOut, IPaymentCallback callback) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("appId", consumer == null ? null : consumer.getAppId());
		intent.putExtra("productId", productId);
		intent.putExtra("orderId", orderId);
		intent.putExtra("price", price);
		activity.startActivityForResult(intent, 1001);
		return new PayActivityResultHandler(callback);
	}

	public static class PayActivity extends PaymentActivity {
		@Override
		protected Intent answer(Intent request) {
			boolean paid = Billing.isPaid() && request.getStringExtra("appId") != null;
			return new Intent().putExtra("orderId", request.getStringExtra("orderId"))
					.putExtra("result", paid ? "0" : "1").putExtra("error", paid ? "" : "余额不足");
		}
	}
}
