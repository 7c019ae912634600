/*
 * Turns the payment library's messages into a result: 1 when what is 100 with errcode 4000,
 * otherwise 0. It records a charge under a fresh order id and forwards the outcome to the
 * callback.
 */
package com.telrodor.sdk.dnpay;

import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.UUID;

public class DnPayHandler extends Handler {

	private TelroDorCallback sgCallback;

	public DnPayHandler(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);

		int payResult = 0;
		String errorInfo = "";

		// Only what 100 is inspected. Any other message still reaches charge and the callback with
		// result 0 and empty error info.
		switch (msg.what) {
		case 100:
			int errCode = msg.getData().getInt("errcode");
			if (errCode == 4000) {
				payResult = 1;
			} else {
				errorInfo = String.valueOf(errCode);
			}
			break;
		}
		// The dashes are stripped from a random UUID, leaving 32 hex characters.
		String orderId = UUID.randomUUID().toString().replaceAll("-", "");
		PluginController.charge(orderId, Pay.getRealCode(), "", payResult);
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(), orderId, errorInfo);
	}
}
