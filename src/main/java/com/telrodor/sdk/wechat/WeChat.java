package com.telrodor.sdk.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.main.TelroDorCallback;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Properties;

/**
 * Singleton holding WeChat SDK objects created by reflection, plus the merchant settings read from
 * WeChatPaycode.properties.
 */
public class WeChat{
	
	public static WeChat weChat;
	private Context context;
	private Object api;
	private Object api4appid;
	private Object wxHandler;
	private String appid;
	private String mchid;
	private String apikey;
	private TelroDorCallback sgCallback;

	private static WeChatUtil weChatUtil;

	public static synchronized WeChat getInstance() {
		if (weChat == null) {
			weChat = new WeChat();
		}
		return weChat;
	}
	
	private WeChat() {}

	public Object getApiInstance4Appid() {
		return api4appid;
	}
	
	public Object getApiInstance() {
		return api;
	}
	
	public Object getWxHandlerInstance(){
		return wxHandler;
	}

	public void init(Context _context, TelroDorCallback sgCallback) {
		this.context = _context;
		this.sgCallback = sgCallback;
		weChatUtil = new WeChatUtil(_context);
		//读取WeChatPaycode.properties文件，保存WEAPPID、私钥等信息。
		try {
			Properties p = new Properties();
			InputStream in = _context.getAssets().open("WeChatPaycode.properties");
			p.load(in);
			in.close();
			// If the file cannot be read, appid, mchid and apikey stay null and init carries on.
			appid = p.getProperty("appId");
			mchid = p.getProperty("mchId");
			apikey = p.getProperty("apiKey");
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		//创建微信API实例
		api = PluginUtils.invokeStaticMethod(_context.getClassLoader(), 
				"com.tencent.mm.sdk.openapi.WXAPIFactory", 
				"createWXAPI", new Class<?>[] {Context.class, String.class}, new Object[] {_context, null});
		api4appid = PluginUtils.invokeStaticMethod(_context.getClassLoader(), 
				"com.tencent.mm.sdk.openapi.WXAPIFactory", 
				"createWXAPI", new Class<?>[] {Context.class, String.class}, new Object[] {_context, appid});
		
		try {
			InvocationHandler handler = new WXPayCallback(sgCallback, _context);
			Class<?> callback = Class.forName("com.tencent.mm.sdk.openapi.IWXAPIEventHandler");
			// wxHandler sends every IWXAPIEventHandler call to WXPayCallback.
			wxHandler = Proxy.newProxyInstance(_context.getClassLoader(), new Class<?>[] {callback}, handler);
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
		//注册WeChatRegister广播
		receiver = new WeChatRegister();
		registerReceiver(receiver);

	}

	public void pay(String paycode) {
		PluginUtils.invokeMethod(context.getClassLoader(), 
				"com.tencent.mm.sdk.openapi.IWXAPI", "registerApp", 
				api, new Class<?>[] {String.class}, new Object[] {appid});
		// The prepay id is fetched in the background. The handler only builds and sends the pay
		// request on message 1024.
		GetPrepayIdTask getPrepayId = new GetPrepayIdTask(handler, weChatUtil);
		getPrepayId.execute();
	}

	/**
	 * The handler is static and uses the static weChatUtil, so it acts on the WeChatUtil from the
	 * latest init.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1024) {
				weChatUtil.genPayReq();
				weChatUtil.sendPayReq();
			}
		}
	};

	private BroadcastReceiver receiver;

	/**
	 * 动态注册WeChatRegister广播接收器，收到微信刷新广播时注册APP
	 */
	private void registerReceiver(BroadcastReceiver receiver) {
		Log.i("telrodor_wechat", "regist WeChatReceiver");
		IntentFilter intentFilter = new IntentFilter(
				"com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// The filter also takes this package's own action as well as the WeChat refresh broadcast.
		intentFilter.addAction("com.telrodor.sdk.wechat.WeChatRegister");
		context.registerReceiver(receiver, intentFilter);
	}

	public void unRegisterReceiver() {
		// Android throws IllegalArgumentException for a receiver that is not registered, so call
		// this only after init.
		context.unregisterReceiver(receiver);
	}

	public String getAppid() {
		return appid;
	}

	public String getMchid() {
		return mchid;
	}

	public String getApikey() {
		return apikey;
	}

	public TelroDorCallback getSgCallback() {
		return sgCallback;
	}

}
