package com.unicom.woopenoneway;

import android.content.Intent;
import android.util.Base64;

import standin.Billing;
import standin.PaymentActivity;

/**
 * Stand-in for China Unicom's WoPlus payment activity: bills nothing and answers unpaid (result 1)
 * unless standin.Billing is set to pay (0). It holds no server key, so the serverSignature of a paid
 * answer is not one that the server's public key accepts.
 */
public class UnicomWoOpenPaymentMainActivity extends PaymentActivity {

	@Override
	protected Intent answer(Intent request) {
		Intent result = new Intent();
		if (Billing.isPaid()) {
			result.putExtra("result", 0);
			result.putExtra("returnJson", "{\"devloperpayid\":\"" + request.getStringExtra("devloperpayid")
					+ "\",\"goodamount\":\"" + request.getStringExtra("goodamount") + "\"}");
			result.putExtra("serverSignature", Base64.encodeToString(new byte[256], Base64.NO_WRAP));
		} else {
			result.putExtra("result", 1);
			result.putExtra("errorstr", "支付失败：" + request.getStringExtra("goodid"));
		}
		return result;
	}
}
