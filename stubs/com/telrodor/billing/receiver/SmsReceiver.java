package com.telrodor.billing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the SMS-billing (SG) SDK's SMS receiver: it logs the broadcast that it was handed.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("SmsReceiver", "onReceive " + intent.getAction());
	}
}
