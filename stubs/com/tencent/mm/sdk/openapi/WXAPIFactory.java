package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.HashSet;
import java.util.Set;

import standin.Billing;

/**
 * Stand-in for WeChat SDK and the WeChat app behind it: a pay request is answered unpaid (errCode -2)
 * unless standin.Billing is set to pay (0), or refused (-1) when its app id was not registered or it
 * holds no prepay id or sign. The answer comes back to the app's <package>.wxapi.WXPayEntryActivity.
 */
public class WXAPIFactory {
	private static final String TAG = "WXAPIFactory";
	private static final Set<String> registeredApps = new HashSet<String>();

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				Log.i(TAG, "registerApp " + appId);
				if (appId == null) {
					return false;
				}
				registeredApps.add(appId);
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				int errCode = Billing.isPaid() ? 0 : -2;
				if (!registeredApps.contains(req.appId) || req.prepayId == null || req.sign == null) {
					errCode = -1;
				}
				String entry = context.getPackageName() + ".wxapi.WXPayEntryActivity";
				context.startActivity(new Intent().setClassName(context.getPackageName(), entry)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("_wxapi_baseresp_errcode", errCode)
						.putExtra("_wxapi_baseresp_errstr", errCode == 0 ? "" : "支付未完成：" + req.prepayId));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("_wxapi_baseresp_errcode")) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
				resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
