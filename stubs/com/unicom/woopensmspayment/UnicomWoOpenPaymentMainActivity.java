package com.unicom.woopensmspayment;

import android.content.Intent;

import standin.Billing;
import standin.PaymentActivity;

/**
 * Stand-in for China Unicom's WoPlus SMS payment activity: sends no SMS and answers unpaid (result 1)
 * unless standin.Billing is set to pay (0).
 */
public class UnicomWoOpenPaymentMainActivity extends PaymentActivity {

	@Override
	protected Intent answer(Intent request) {
		boolean paid = Billing.isPaid() && request.getStringExtra("productId") != null;
		return new Intent().putExtra("result", paid ? 0 : 1)
				.putExtra("errorstr", paid ? "" : "短信支付失败：" + request.getStringExtra("product"));
	}
}
