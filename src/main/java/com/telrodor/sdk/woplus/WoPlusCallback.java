/*
 * Turns the payment activity's result into a result code. The code is 1 when the status is success
 * and the returned JSON passes the reflective verify call, 2 when that call returns false, and 0
 * in every other case. Every call then records a charge and notifies the host callback, including
 * calls for other request codes.
 */
package com.telrodor.sdk.woplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.PayConstants;
import com.telrodor.sdk.main.TelroDorCallback;

public class WoPlusCallback {
	private Context context;
	private TelroDorCallback sgCallback;

	public WoPlusCallback(Context context, TelroDorCallback sgCallback) {
		this.context = context;
		this.sgCallback = sgCallback;
	}

	public void handleResult(int requestCode, int resultCode, Intent data) {
		// Stays 0 for other request codes, non-zero status codes, and exceptions during
		// verification.
		int result = 0;
		String errorstr = "";
		// 请求id，同startActivityForResult中的requestCode
		if (requestCode == PayConstants.SDK_DATA_REQ) {
			// 0代表支付成功，其他代表支付失败
			// 返回结果码
			int statuscode = data.getIntExtra("result", 1);
			// returnJson用户信息，serverSignature为签名
			if (statuscode == 0) {
				Bundle bundle = data.getExtras();
				String returnJson = bundle.getString("returnJson");
				String serverSignature = bundle.getString("serverSignature");
				try {
					// getBytes() uses the platform default charset to produce the bytes passed to
					// verify.
					byte[] verifyByte = returnJson.getBytes();
					// 客户端验签流程，供参考
					boolean sigFlag = (Boolean) PluginUtils
							.invokeStaticMethod(
									context.getClassLoader(),
									"com.unicom.woopenoneway.utiltools.RSACoder",
									"verify",
									new Class[] { byte[].class, String.class,
											String.class },
									new Object[] {
											verifyByte,
											"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi/B5xv8Fw6qKXgzKs2onO3hf19+Ytn7YbwYT6J3Wk05gH2ojmQcj9RgK96rtSMCvupdrE5vUz914FRcXPUQXjOaCITJTtHrdKtdjCPetSe/wryBtHlrw79yZ3QBW09aocdNQgspWV/IWdcp65EQtEtpdtosyGGH8ozm3pMY6TnuvPS8C/gfkhYLRpjgutp7o8sVv8YcFrZc8wW2o+MV0N+2LvwrHnIo+HfP8NYfE3tHEvyWE/4xzdCjMknDwkljeQP0zpzDMnniBkg7mZ86/Xj/6vrv+j3tsKHSQIkizYUXx5gCbM56Co4uCP3OW4xE5FCOrHp4gT+dxf7rzUuSY0wIDAQAB",
											serverSignature });
					if (sigFlag) {
						result = 1;
					} else {
						result = 2;
					}
				} catch (Exception e) {
					TelrodorUtils.printExceptionLog(e);
				}
			} else {
				// getStringExtra returns null when the extra is absent, and that null is passed on
				// to the host callback.
				errorstr = data.getStringExtra("errorstr");
			}
		}

		// Runs on every call, so a result for an unrelated request code is still recorded, with
		// result 0.
		PluginController.charge(Pay.getOrderId(), Pay.getRealCode(), "", result);
		sgCallback.telrodorCallback(result, Pay.getPayCode(),
				Pay.getOrderId(), errorstr);
	}
}
