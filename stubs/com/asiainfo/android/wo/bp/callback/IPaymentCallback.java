package com.asiainfo.android.wo.bp.callback;

/**
 * Stand-in for the WoMusic balance-payment callback.
 */
public interface IPaymentCallback {
	void onSuccess(String orderId);

	void onFailed(String orderId, String error);

	void onCancel(String orderId);
}
