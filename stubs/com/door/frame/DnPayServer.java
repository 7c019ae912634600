package com.door.frame;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import standin.Billing;

/**
 * Stand-in for the DnPay billing SDK: bills nothing and answers each payment with message 100,
 * errcode 4001 (unpaid) unless standin.Billing is set to pay (4000).
 */
public class DnPayServer {
	private static DnPayServer dnPayServer;
	private Handler handler;

	public static DnPayServer getInstance() {
		if (dnPayServer == null) {
			dnPayServer = new DnPayServer();
		}
		return dnPayServer;
	}

	public void init(Context context, Handler handler) {
		this.handler = handler;
	}

	public void startPayservice(Context context, String code, String extra) {
		Message msg = handler.obtainMessage(100);
		Bundle data = new Bundle();
		data.putInt("errcode", Billing.isPaid() && !code.isEmpty() ? 4000 : 4001);
		data.putString("code", code);
		msg.setData(data);
		msg.sendToTarget();
	}
}
