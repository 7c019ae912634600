package com.lyhtgh.pay.application;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app-level start of the Lyhtgh/JR pay SDK.
 */
public class PayApplication {

	public void a(Context context) {
		Log.i("PayApplication", "start " + context.getPackageName());
	}
}
