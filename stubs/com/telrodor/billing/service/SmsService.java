package com.telrodor.billing.service;

import android.content.Context;
import android.util.Log;

import com.telrodor.billing.listener.SGListener;

import standin.Billing;

/**
 * Stand-in for the SMS-billing (SG) SDK's SMS sender: sends no SMS and answers failed (1) unless
 * standin.Billing is set to pay (0).
 */
public class SmsService {

	public void sendInstruct(Context context, String address, String paycode, SGListener listener) {
		Log.i("SmsService", "sendInstruct " + address + " " + paycode);
		if (Billing.isPaid()) {
			listener.bilingCalback(0, address, paycode, "");
		} else {
			listener.bilingCalback(1, address, paycode, "短信发送失败：" + address);
		}
	}
}
