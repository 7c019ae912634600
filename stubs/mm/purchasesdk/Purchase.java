package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

import standin.Billing;

/**
 * Stand-in for China Mobile MM's billing SDK: it bills nothing, and answers each order unpaid (401)
 * unless standin.Billing is set to pay (102).
 */
public class Purchase {
	private static final int INIT_OK = 100;
	private static final int INIT_FAILED = 101;
	private static final int ORDER_OK = 102;
	private static final int ORDER_FAILED = 401;
	private static Purchase purchase;
	private String appId;

	public static Purchase getInstance() {
		if (purchase == null) {
			purchase = new Purchase();
		}
		return purchase;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_FAILED:
			return "初始化失败";
		case ORDER_OK:
			return "订购成功";
		default:
			return "订购失败";
		}
	}

	public void setAppInfo(String appId, String appKey, int skin) {
		this.appId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(appId == null || appId.isEmpty() ? INIT_FAILED : INIT_OK);
	}

	public String order(Context context, String paycode, OnPurchaseListener listener) {
		String tradeId = UUID.randomUUID().toString().replaceAll("-", "");
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		result.put("TradeID", tradeId);
		result.put("OrderId", Billing.isPaid() ? tradeId.substring(0, 16) : "");
		listener.onBillingFinish(String.valueOf(Billing.isPaid() ? ORDER_OK : ORDER_FAILED), result);
		return tradeId;
	}
}
