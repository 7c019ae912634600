package com.android.b.payment;

import android.content.Context;
import android.util.Log;

import standin.Billing;

/**
 * Stand-in for the JR micro-payment SDK: bills nothing and answers each payment with event 51
 * (failed) unless standin.Billing is set to pay (50); resume and pause are logged.
 */
public class PaymentLib {
	private static final String TAG = "PaymentLib";
	private static final int EVENT_MIRCOPAY_SUCCESS = 50;
	private static final int EVENT_MIRCOPAY_FAILED = 51;
	private static PaymentLib paymentLib;
	private String channel;

	public static PaymentLib getInstance() {
		if (paymentLib == null) {
			paymentLib = new PaymentLib();
		}
		return paymentLib;
	}

	public void initSDK(Context context, String channel) {
		this.channel = channel;
	}

	public void mircoPay(Context context, String orderId, String code, String userId, MircoPaymentListener listener) {
		Log.i(TAG, "mircoPay " + orderId + " " + code + " channel=" + channel + " user=" + userId);
		if (Billing.isPaid()) {
			listener.onPayEvent(EVENT_MIRCOPAY_SUCCESS, 0);
		} else {
			listener.onPayEvent(EVENT_MIRCOPAY_FAILED, channel == null ? 1 : 2);
		}
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Context context) {
		Log.i(TAG, "onPause");
	}
}
