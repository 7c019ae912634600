package com.asiainfo.android.wo.bp.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the WoMusic handler of its payment activity's result.
 */
public class PayActivityResultHandler {
	private final IPaymentCallback callback;

	public PayActivityResultHandler(IPaymentCallback callback) {
		this.callback = callback;
	}

	public void handleResult(int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		String orderId = data.getStringExtra("orderId");
		if (resultCode != Activity.RESULT_OK) {
			callback.onCancel(orderId);
		} else if ("0".equals(data.getStringExtra("result"))) {
			callback.onSuccess(orderId);
		} else {
			callback.onFailed(orderId, data.getStringExtra("error"));
		}
	}
}
