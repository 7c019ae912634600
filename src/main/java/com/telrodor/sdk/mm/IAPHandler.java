package com.telrodor.sdk.mm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * MM初始化结果
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;

	public IAPHandler(Context context) {
		super(context.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == INIT_FINISH) {
			Log.i("telrodor_MM", (String) msg.obj);
		}
	}
}
