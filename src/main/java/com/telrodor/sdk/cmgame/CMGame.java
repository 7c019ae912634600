package com.telrodor.sdk.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.integration.ChammdBean;
import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.PayConstants;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.main.TelrodorExitCallback;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.UUID;

/**
 * 移动游戏基地(数游)计费类实例。
 */
public class CMGame {
	private static CMGame cmgame;
	private Activity activity;
	private TelroDorCallback sgCallback;
	private Object payCallback;

	public static synchronized CMGame getInstance() {
		if (cmgame == null) {
			cmgame = new CMGame();
		}
		return cmgame;
	}

	private CMGame() {
	}

	public void init(Activity activity, TelroDorCallback sgCallback) {
		this.activity = activity;
		this.sgCallback = sgCallback;
		PluginUtils.invokeStaticMethod(activity.getClassLoader(), "cn.cmgame.billing.api.GameInterface", "initializeApp",
				new Class[] { Activity.class }, new Object[] { activity });
		try {
			Class<?> callback = Class.forName("cn.cmgame.billing.api.GameInterface$IPayCallback");
			payCallback = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { callback },
					new CMGameIPayCallback(sgCallback));
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
		}
	}

	public void pay(String paycode) {
		try {
			Properties properties = new Properties();
			InputStream is = activity.getAssets().open(PayConstants.CMPAYCODE);
			properties.load(is);
			is.close();
			String billingIndex = properties.getProperty(paycode, "");
			if (billingIndex.equals("")) {
				Log.e("telrodor_CMGame", "获取计费编码失败.");
				sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
			} else {
				Pay.setOrderId(UUID.randomUUID().toString().replaceAll("-", ""));
				Pay.setRealCode(billingIndex);
				Class<?> callback = Class.forName("cn.cmgame.billing.api.GameInterface$IPayCallback");
				PluginUtils.invokeStaticMethod(activity.getClassLoader(), "cn.cmgame.billing.api.GameInterface", "doBilling",
						new Class[] { Context.class, boolean.class, boolean.class, String.class, String.class, callback },
						new Object[] { activity, true, true, billingIndex, Pay.getOrderId(), payCallback });
			}
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "调用计费SDK失败.");
		} catch (IOException e) {
			TelrodorUtils.printExceptionLog(e);
			sgCallback.telrodorCallback(2, paycode, "", "获取计费编码失败.");
		}
	}

	/**
	 * 数游已初始化且showExit为1时显示数游退出界面。
	 * @return 是否显示了退出界面
	 */
	public boolean cmgameExit(final TelrodorExitCallback sgExitCallback) {
		if (activity == null || !"1".equals(ChammdBean.getInitCmgame()) || !"1".equals(ChammdBean.getShowExit())) {
			return false;
		}
		try {
			Class<?> callback = Class.forName("cn.cmgame.billing.api.GameInterface$GameExitCallback");
			Object exitCallback = Proxy.newProxyInstance(activity.getClassLoader(), new Class[] { callback },
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							sgExitCallback.telrodorExitCallback(method.getName().equals("onConfirmExit"));
							return null;
						}
					});
			PluginUtils.invokeStaticMethod(activity.getClassLoader(), "cn.cmgame.billing.api.GameInterface", "exit",
					new Class[] { Context.class, callback }, new Object[] { activity, exitCallback });
			return true;
		} catch (ClassNotFoundException e) {
			TelrodorUtils.printExceptionLog(e);
			return false;
		}
	}
}
