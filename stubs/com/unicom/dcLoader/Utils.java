package com.unicom.dcLoader;

import android.content.Context;

import standin.Billing;

/**
 * Stand-in for China Unicom's WoStore billing SDK: bills nothing and answers each payment unpaid (2)
 * unless standin.Billing is set to pay (1).
 */
public class Utils {
	private static Utils utils;
	private boolean initialized;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		if (utils == null) {
			utils = new Utils();
		}
		return utils;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		initialized = true;
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		if (!initialized) {
			listener.PayResult(paycode, 2, 0, "未初始化");
		} else if (Billing.isPaid()) {
			listener.PayResult(paycode, 1, 0, "支付成功");
		} else {
			listener.PayResult(paycode, 2, 0, "支付失败");
		}
	}
}
