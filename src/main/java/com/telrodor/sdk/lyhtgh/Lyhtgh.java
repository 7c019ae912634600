/*
 * Wraps a payment SDK that is reached only by reflection through PluginUtils on the app class
 * loader, with one shared instance from getInstance. init must run first: it stores the activity,
 * the application context and the callback, gets the SDK's server object, initialises it, and
 * builds the LyhtghHandler that will receive the result. pay then reads product and merchant
 * settings from asset property files and records a fresh order id in Pay. It then signs the
 * request through the SDK and starts the payment, handing over that handler. Failures before that
 * handoff are reported to the callback with code 2.
 */
package com.telrodor.sdk.lyhtgh;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * 龙鹰华腾固话计费类实例。
 *
 */
public class Lyhtgh {
	/**
	 * Created lazily under the class lock in getInstance and never replaced, so values stored by
	 * init stay for later pay calls.
	 */
	private static Lyhtgh lyhtgh;
	private Context context;
	private Activity activity;
	private LyhtghHandler mPayHandler;
	private TelroDorCallback sgCallback;
	/**
	 * Receiver object for every later reflective call on the SDK server class, so pay depends on
	 * init having filled it.
	 */
	private Object sdkPayInstance;
	/**
	 * 获取计费类实例。
	 * 
	 * @return 计费类实例
	 */
	public static synchronized Lyhtgh getInstance() {
		if (lyhtgh == null) {
			lyhtgh = new Lyhtgh();
		}
		return lyhtgh;
	}

	private Lyhtgh() {
	}

	/**
	 * 初始化龙鹰华腾固话sdk。
	 * 
	 * @param activity
	 *            Activity实例
	 * @param sgCallback
	 *            计费回调类实例
	 */
	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.sgCallback = sgCallback;

		// The null type and argument arrays select a method with no parameters; the returned
		// object is then passed as the target of initSdkPayServer.
		sdkPayInstance = PluginUtils.invokeStaticMethod(context.getClassLoader(), "com.lyhtgh.pay.SdkPayServer", "getInstance", null, null);
    	PluginUtils.invokeMethod(context.getClassLoader(), "com.lyhtgh.pay.SdkPayServer", "initSdkPayServer", sdkPayInstance, null, null);
		
		mPayHandler = new LyhtghHandler(sgCallback);
	}

	/**
	 * 发起龙鹰华腾固话计费请求。
	 * 
	 * @param paycode
	 *            计费编号
	 */
	public void pay(String paycode) {
		try {
			Properties properties = new Properties();
			InputStream is = context.getAssets()
					.open("LyhtghPaycode.properties");
			properties.load(is);
			is.close();

			// A random UUID with its hyphens removed gives a 32-character hex order id. It is
			// stored in Pay before anything else so LyhtghHandler can report it when the result
			// arrives.
			String orderId = UUID.randomUUID().toString().replaceAll("-", "");// 交易号
			Pay.setOrderId(orderId);
			String merchantPasswd = properties.getProperty("merchantPasswd", "");// 商户秘钥
			String merchantId = properties.getProperty("merchantId", "");// 商户编号
			String appId = properties.getProperty("appId", "");// 应用编号
			String appVersion = properties.getProperty("appVersion", "");// 版本号
			// Properties.load reads bytes as ISO-8859-1, so turning the value back into those
			// bytes and decoding them as UTF-8 recovers UTF-8 text written in the file.
			String appName = new String(properties.getProperty("appName", "")
					.getBytes("ISO-8859-1"), "UTF-8");// 应用名称
			String sdkChannelId = properties.getProperty("sdkChannelId", "");// 渠道编号
			String gameType = properties.getProperty("gameType", "");// 游戏分类
			// Per-product keys are the paycode plus a suffix: paycode 001 reads 001_productId,
			// 001_productPrice, 001_productName and so on.
			String productId = properties.getProperty(paycode + "_productId",
					"");// 商品编号
			String productPrice = properties.getProperty(paycode
					+ "_productPrice", "");// 商品价格
			String productName = new String(properties.getProperty(paycode
					+ "_productName", "").getBytes("ISO-8859-1"), "UTF-8");// 商品名称
			String productDesc = new String(properties.getProperty(paycode
					+ "_productDesc", "").getBytes("ISO-8859-1"), "UTF-8");// 商品描述
			String productType = properties.getProperty(paycode
					+ "_productType", "");// 商品类型
			// The paycode is rejected only when all five product values are missing. A paycode
			// with any one of them set goes on, with empty strings for the rest.
			if ("".equals(productId) && "".equals(productPrice)
					&& "".equals(productName) && "".equals(productDesc)
					&& "".equals(productType)) {
				Log.e("telrodor_Lyhtgh", "获取计费编码失败.");
				sgCallback.telrodorCallback(2, paycode,
						"", "获取计费编码失败.");
				return;
			} else {
				// Clearing before loading chammd.properties keeps keys from the paycode file out
				// of the channelId lookup.
				properties.clear();
				is = context.getAssets().open("chammd.properties");
				properties.load(is);
				is.close();
				String cpChannelId = properties.getProperty("channelId", "");// 合作渠道

				// Alternating names and values, in the same order as orderInfo below; the SDK
				// signs this array with merchantPasswd.
				String[] params = { "orderId", orderId, "merchantId",
						merchantId, "appId", appId, "appVersion", appVersion,
						"appName", appName, "payPointNum", productId, "price",
						productPrice, "productName", productName, "orderDesc",
						productDesc, "cpChannelId", cpChannelId, "sdkChannelId",
						sdkChannelId, "payType", productType, "gameType",
						gameType };
				String merchantSign = (String)PluginUtils.invokeMethod(context.getClassLoader(), "com.lyhtgh.pay.SdkPayServer", "getSignature", sdkPayInstance, new Class<?>[]{String.class, Object[].class}, new Object[]{merchantPasswd, params});
				String orderInfo = "orderId=" + orderId + "&merchantId="
						+ merchantId + "&appId=" + appId + "&appVersion="
						+ appVersion + "&appName=" + appName
						+ "&payPointNum=" + productId + "&price="
						+ productPrice + "&productName=" + productName
						+ "&orderDesc=" + productDesc + "&cpChannelId="
						+ cpChannelId + "&sdkChannelId=" + sdkChannelId
						+ "&payType=" + productType + "&gameType=" + gameType
						+ "&merchantSign=" + merchantSign + "&showUIKey=false";
				// The payment outcome comes back later as a message to mPayHandler, not as a
				// return value of this call.
				PluginUtils.invokeMethod(context.getClassLoader(), "com.lyhtgh.pay.SdkPayServer", "startSdkServerPay", sdkPayInstance, new Class<?>[]{Activity.class, Handler.class, String.class}, new Object[]{activity, mPayHandler, orderInfo});
			}
		} catch (IOException e) {
			// IOException here comes from opening or reading either asset file, so both cases
			// share the paycode failure text.
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
		} catch (Exception e) {
			// Any other failure, including a failed reflective call, is reported with a separate
			// message.
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "调用计费SDK失败.");
		}
	}
}
