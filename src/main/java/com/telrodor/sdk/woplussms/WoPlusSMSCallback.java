/*
 * Turns the payment activity's result into a charge record via PluginController and a status for
 * the host callback, using 1 for success and 0 for failure.
 */
package com.telrodor.sdk.woplussms;

import android.content.Intent;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.PayConstants;
import com.telrodor.sdk.main.TelroDorCallback;

public class WoPlusSMSCallback {

	private TelroDorCallback sgCallback;
	
	public WoPlusSMSCallback(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}
	
	/**
	 * WoPlus回调
	 * 
	 * @param intent
	 */
	public void handleResult(int requestCode, int resultCode, Intent intent) {
		int payCallbackResult = 0;
		String failedMessage = "";
		if (requestCode == PayConstants.SDK_DATA_REQ) {
			// A missing result extra defaults to 1 and so counts as failure. A request code that
			// does not match leaves the status at 0 with an empty message, and the result is still
			// reported.
			int result = intent.getIntExtra("result", 1);
			if (result == 0) {
				// 支付成功
				payCallbackResult = 1;
			} else {
				// 支付失败
				payCallbackResult = 0;
				failedMessage = intent.getStringExtra("errorstr");
			}
		}
		PluginController.charge(Pay.getOrderId(), Pay.getRealCode(), "",
				payCallbackResult);
		sgCallback.telrodorCallback(payCallbackResult, Pay.getPayCode(),
				Pay.getOrderId(), failedMessage);
	}
}
