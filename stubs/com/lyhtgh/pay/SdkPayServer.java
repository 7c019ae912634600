package com.lyhtgh.pay;

import android.app.Activity;
import android.os.Handler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import standin.Billing;

/**
 * Stand-in for the Lyhtgh fixed-line billing SDK: bills nothing and answers each order with message
 * 1000, result_status 1 (unpaid) unless standin.Billing is set to pay (0). An order whose merchantSign
 * is missing fails.
 */
public class SdkPayServer {
	private static SdkPayServer sdkPayServer;

	public static SdkPayServer getInstance() {
		if (sdkPayServer == null) {
			sdkPayServer = new SdkPayServer();
		}
		return sdkPayServer;
	}

	public void initSdkPayServer() {
	}

	/**
	 * MD5 of name=value pairs joined with '&' and the merchant key.
	 */
	public String getSignature(String merchantKey, Object[] params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2) {
			sb.append(params[i]).append('=').append(params[i + 1]).append('&');
		}
		sb.append(merchantKey);
		byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	public void startSdkServerPay(Activity activity, Handler handler, String orderInfo) {
		Map<String, String> order = new HashMap<String, String>();
		for (String pair : orderInfo.split("&")) {
			String[] nameValue = pair.split("=", 2);
			order.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
		}
		String sign = order.get("merchantSign");
		boolean paid = Billing.isPaid() && sign != null && sign.length() == 32;
		handler.obtainMessage(1000, "result_status=" + (paid ? 0 : 1) + "&failed_code=" + (paid ? "" : "1001")
				+ "&pay_price=" + order.get("price")).sendToTarget();
	}
}
