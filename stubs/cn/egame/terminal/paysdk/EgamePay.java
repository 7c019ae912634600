package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Map;

import standin.Billing;

/**
 * Stand-in for China Telecom's Egame billing SDK: bills nothing and answers each payment with
 * payFailed unless standin.Billing is set to pay.
 */
public class EgamePay {
	private static final int ERROR_NOT_INIT = -1;
	private static final int ERROR_PAY_FAILED = -100;
	private static boolean initialized;

	public static void init(Context context) {
		initialized = true;
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		if (!initialized || params.get("toolsAlias") == null) {
			listener.payFailed(params, ERROR_NOT_INIT);
		} else if (Billing.isPaid()) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, ERROR_PAY_FAILED);
		}
	}
}
