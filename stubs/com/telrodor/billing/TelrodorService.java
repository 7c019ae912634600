package com.telrodor.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telrodor.billing.service.SmsService;

/**
 * Stand-in for the SMS-billing (SG) SDK's service.
 */
public class TelrodorService extends Service {
	private static SmsService smsService;

	public static SmsService getSmsServiceInstance() {
		if (smsService == null) {
			smsService = new SmsService();
		}
		return smsService;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
