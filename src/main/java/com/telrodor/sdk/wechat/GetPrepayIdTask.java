package com.telrodor.sdk.wechat;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.PayConstants;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * 向微信支付服务器统一下单，获取prepayId后通知handler(1024)
 */
public class GetPrepayIdTask extends AsyncTask<Void, Void, String> {
	private Handler handler;
	private WeChatUtil weChatUtil;
	private String errorInfo = "获取prepayId失败.";

	public GetPrepayIdTask(Handler handler, WeChatUtil weChatUtil) {
		this.handler = handler;
		this.weChatUtil = weChatUtil;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			Properties p = new Properties();
			InputStream in = weChatUtil.getContext().getAssets().open(PayConstants.WECHATPAYCODE);
			p.load(in);
			in.close();
			String paycode = Pay.getPayCode();
			String productName = new String(p.getProperty(paycode + PayConstants.PRODUCTNAME, "")
					.getBytes("ISO-8859-1"), "UTF-8");
			String productPrice = p.getProperty(paycode + PayConstants.PRODUCTPRICE, "");
			if (productName.equals("") || productPrice.equals("")) {
				errorInfo = "获取计费编码失败.";
				return null;
			}
			Pay.setOrderId(WeChatUtil.genNonceStr());
			Map<String, String> order = new TreeMap<String, String>();
			order.put("appid", WeChat.getInstance().getAppid());
			order.put("mch_id", WeChat.getInstance().getMchid());
			order.put("nonce_str", WeChatUtil.genNonceStr());
			order.put("body", productName);
			order.put("out_trade_no", Pay.getOrderId());
			order.put("total_fee", productPrice);
			order.put("trade_type", "APP");
			order.put("sign", WeChatUtil.sign(order));
			StringBuilder xml = new StringBuilder("<xml>");
			for (Map.Entry<String, String> entry : order.entrySet()) {
				xml.append('<').append(entry.getKey()).append('>').append(entry.getValue())
						.append("</").append(entry.getKey()).append('>');
			}
			xml.append("</xml>");

			HttpURLConnection conn = (HttpURLConnection) new URL(p.getProperty(PayConstants.APIHOST)).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(xml.toString().getBytes("UTF-8"));
			out.close();
			String response = PluginUtils.readString(conn.getInputStream());
			Log.i("telrodor_wechat", "unifiedorder: " + response);
			return PluginUtils.getProperties("prepay_id", response);
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String prepayId) {
		if (prepayId == null || prepayId.equals("")) {
			Log.e("telrodor_wechat", errorInfo);
			WeChat.getInstance().getSgCallback().telrodorCallback(2, Pay.getPayCode(), "", errorInfo);
			return;
		}
		Pay.setRealCode(prepayId);
		weChatUtil.setPrepayId(prepayId);
		handler.sendEmptyMessage(1024);
	}
}
