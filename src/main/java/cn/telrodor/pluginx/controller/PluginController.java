package cn.telrodor.pluginx.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.telrodor.pluginx.db.PluginSQLiteOpenHelper;
import cn.telrodor.pluginx.dom.ChargeBean;
import cn.telrodor.pluginx.dom.LoginBean;

import com.telrodor.integration.ChammdBean;

import java.util.UUID;

/**
 * 融合支付平台接口
 */
public class PluginController {
	private static final String TAG = "telrodor_plugin";
	private static PluginController pluginController;
	private static Context context;

	public static synchronized PluginController getInstance(Context ctx) {
		if (pluginController == null) {
			pluginController = new PluginController();
		}
		context = ctx.getApplicationContext();
		return pluginController;
	}

	private PluginController() {
	}

	/**
	 * 登录/登出记录
	 */
	public static void loginout(int isLogout) {
		LoginBean bean = new LoginBean(context, isLogout);
		Log.i(TAG, "loginout: logout=" + bean.getIsLogout() + ", imsi=" + bean.getImsi() + ", appid="
				+ bean.getAppid() + ", channel=" + bean.getChannelid() + ", jarId=" + bean.getJarId() + ", device="
				+ bean.getDevice() + ", time=" + bean.getLoginTime());
	}

	/**
	 * 保存计费记录
	 */
	public static void charge(String orderId, String orderCode, String tradeId, int returnCode) {
		ChargeBean bean = new ChargeBean(context);
		bean.setId(UUID.randomUUID().toString().replaceAll("-", ""));
		bean.setOrderId(orderId);
		bean.setOrderCode(orderCode);
		bean.setTradeId(tradeId);
		bean.setReturnCode(returnCode);
		ContentValues values = new ContentValues();
		values.put("id", bean.getId());
		values.put("orderId", bean.getOrderId());
		values.put("orderCode", bean.getOrderCode());
		values.put("tradeId", bean.getTradeId());
		values.put("returnCode", bean.getReturnCode());
		values.put("chargeTime", bean.getChargeTime());
		SQLiteDatabase db = new PluginSQLiteOpenHelper(context).getWritableDatabase();
		db.insert("charge", null, values);
		db.close();
		Log.i(TAG, "charge: orderId=" + orderId + ", orderCode=" + orderCode + ", tradeId=" + tradeId
				+ ", returnCode=" + returnCode + ", operator=" + bean.getOperator() + ", time=" + bean.getChargeTime());
	}

	/**
	 * chammd.properties中sdk指定的当前计费SDK标志
	 */
	public int getCurrentSDK() {
		return Integer.parseInt(ChammdBean.getSdk());
	}
}
