package com.telrodor.sdk.wechat;

import android.content.Context;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付请求
 */
public class WeChatUtil {
	private Context context;
	private String prepayId;
	private Object payReq;

	public WeChatUtil(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	/**
	 * 生成用apiKey签名的支付请求
	 */
	public void genPayReq() {
		WeChat weChat = WeChat.getInstance();
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", weChat.getAppid());
		params.put("noncestr", genNonceStr());
		params.put("package", "Sign=WXPay");
		params.put("partnerid", weChat.getMchid());
		params.put("prepayid", prepayId);
		params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		String[][] fields = { { "appId", "appid" }, { "nonceStr", "noncestr" }, { "packageValue", "package" },
				{ "partnerId", "partnerid" }, { "prepayId", "prepayid" }, { "timeStamp", "timestamp" } };
		try {
			Class<?> payReqClass = Class.forName("com.tencent.mm.sdk.modelpay.PayReq");
			payReq = payReqClass.newInstance();
			for (String[] field : fields) {
				payReqClass.getField(field[0]).set(payReq, params.get(field[1]));
			}
			payReqClass.getField("sign").set(payReq, sign(params));
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	/**
	 * 把支付请求交给微信
	 */
	public void sendPayReq() {
		try {
			PluginUtils.invokeMethod(context.getClassLoader(), "com.tencent.mm.sdk.openapi.IWXAPI", "sendReq",
					WeChat.getInstance().getApiInstance(),
					new Class[] { Class.forName("com.tencent.mm.sdk.modelpay.PayReq") }, new Object[] { payReq });
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public static String genNonceStr() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * 按参数名排序后拼接，加上apiKey后取MD5
	 */
	public static String sign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		sb.append("key=").append(WeChat.getInstance().getApikey());
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			return "";
		}
	}
}
