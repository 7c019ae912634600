/*
 * Turns the payment SDK's result message into a result code. It reports that code through
 * PluginController.charge and then to the game callback, using the order id and paycode that Pay
 * holds for the current request.
 */
package com.telrodor.sdk.lyhtgh;

import android.os.Handler;
import android.os.Message;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.util.HashMap;
import java.util.Map;

public class LyhtghHandler extends Handler {
	// 支付处理结果
	private static final String PAYRET_KEY_RESULT_STATUS = "result_status";
	// 支付错误信息
	private static final String PAYRET_KEY_FAILED_CODE = "failed_code";
	// 支付金额
	private static final String PAYRET_KEY_PAID_PRICE = "pay_price";
	private TelroDorCallback sgCallback;

	public LyhtghHandler(TelroDorCallback sgCallback) {
		this.sgCallback = sgCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int payResult = 0;
		String errorInfo = "";
		String orderCode = "";
		switch (msg.what) {
		// 如果为支付回调的消息，则进行处理
		case 1000:
			// The payload is a query string such as result_status=0&pay_price=100. Splitting on
			// either & or = gives [result_status, 0, pay_price, 100], read as key and value pairs.
			String[] result = ((String) msg.obj).split("&|=");
			Map<String, String> resultMap = new HashMap<String, String>();
			// The i + 1 bound drops a trailing key that has no value.
			for (int i = 0; i + 1 < result.length; i += 2) {
				resultMap.put(result[i], result[i + 1]);
			}
			String resultStatus = resultMap.get(PAYRET_KEY_RESULT_STATUS);
			errorInfo = resultMap.get(PAYRET_KEY_FAILED_CODE);
			// orderCode carries the pay_price value, which is passed on to charge.
			orderCode = resultMap.get(PAYRET_KEY_PAID_PRICE);

			// Status 0 maps to callback code 1 and clears the error text. A missing or other
			// status maps to code 2 and keeps failed_code.
			if (resultStatus != null && Integer.parseInt(resultStatus) == 0) {
				payResult = 1;
				errorInfo = "";
			} else {
				payResult = 2;
			}
			break;
		// Any other message code still reaches the reports below, with result 0 and empty strings.
		default:
			break;
		}

		PluginController.charge(Pay.getOrderId(), orderCode, "", payResult);
		sgCallback.telrodorCallback(payResult, Pay.getPayCode(),
				Pay.getOrderId(), errorInfo);
	}
}
