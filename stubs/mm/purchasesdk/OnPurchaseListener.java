package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM's purchase listener.
 */
public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(String code, HashMap<String, String> result);
}
