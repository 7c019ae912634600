/*
 * Uses the flags and defaults loaded by ChammdBean.initChammd to start payment ways and to decide
 * which ones may be used, so that call must come first. At startup, every way whose flag is
 * exactly "1" gets one init call with the same activity and callback. The SIM operator selects a
 * name prefix and a default from the configuration. A way name read from the paycode properties
 * becomes a flag constant, and a flag is refused when it is unknown or its way was not enabled.
 */
package com.telrodor.integration;

import android.app.Activity;
import android.content.Context;

import cn.telrodor.pluginx.utils.ContextUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import com.telrodor.sdk.cmgame.CMGame;
import com.telrodor.sdk.dnpay.DnPay;
import com.telrodor.sdk.egame.Egame;
import com.telrodor.sdk.jr.JR;
import com.telrodor.sdk.lyhtgh.Lyhtgh;
import com.telrodor.sdk.main.PayConstants;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.mm.MM;
import com.telrodor.sdk.smilegame.SG;
import com.telrodor.sdk.wechat.WeChat;
import com.telrodor.sdk.womusic.WoMusic;
import com.telrodor.sdk.woplus.WoPlus;
import com.telrodor.sdk.woplussms.WoPlusSMS;
import com.telrodor.sdk.wostore.WoStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds no fields; all shared state lives in ChammdBean.
 */
public class TelroDorService {
	
	/**
	 * Initialization payment way
	 * @param activity
	 */
	public void initOtherSDK(Activity activity, TelroDorCallback sgCallback) {
		// The checks are independent and run in a fixed order, so several ways can be started. A
		// null flag, meaning initChammd has not run, throws NullPointerException here.
		if (ChammdBean.getInitMM().equals("1")) {
			MM.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitCmgame().equals("1")) {
			CMGame.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitWoStore().equals("1")) {
			WoStore.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitWoMusic().equals("1")) {
			WoMusic.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitEgame().equals("1")) {
			Egame.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitLyhtgh().equals("1")) {
			Lyhtgh.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitWoPlus().equals("1")) {
			WoPlus.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitWoPlusSMS().equals("1")) {
			WoPlusSMS.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitDnPay().equals("1")) {
			DnPay.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitJR().equals("1")) {
			JR.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitSG().equals("1")) {
			SG.getInstance().init(activity, sgCallback);
		}
		if (ChammdBean.getInitWeChat().equals("1")) {
			WeChat.getInstance().init(activity, sgCallback);
		}
	}
	
	/**
	 * Judging the operator by SIM card
	 * 
	 * @param ctx
	 * @param operatorMap
	 * @return
	 */
	public boolean judgeOperatorBySimCard(Context ctx, Map<String, String> operatorMap) {
		boolean flag = true;
		String simType = ContextUtils.getSimCardType(ctx);
		// Only the three operator constants are matched, by exact equality.
		if (simType.equals(PayConstants.SIM_TYPE_CMCC)) {
			// Example: a SIM matching SIM_TYPE_UNICOM puts "UNICOM_" under simName and the
			// defaultUNICOM setting, or "-1" if unset, under defaultSDK.
			operatorMap.put("simName", "CMCC_");
			operatorMap.put("defaultSDK", ChammdBean.getDefaultCMCC());
		} else if (simType.equals(PayConstants.SIM_TYPE_UNICOM)) {
			operatorMap.put("simName", "UNICOM_");
			operatorMap.put("defaultSDK", ChammdBean.getDefaultUNICOM());
		} else if (simType.equals(PayConstants.SIM_TYPE_TELECOM)) {
			operatorMap.put("simName", "TELECOM_");
			operatorMap.put("defaultSDK", ChammdBean.getDefaultTELECOM());
		} else {
			// For an unrecognized SIM type the map is left untouched and false is returned.
			flag = false;
		}
		return flag;
	}

	/**
	 * paycode file of class
	 * 
	 * @param ctx
	 * @return
	 */
	public Properties getPaycodeFile(Context ctx) {
		// Stays null when neither source exists, or when listing the assets fails before any
		// reading starts.
		Properties props = null;
		try {
			File overlayFile = new File(ctx.getFilesDir(), "paycode.properties");
			// list("") returns the names at the asset root, so the file's presence is tested
			// without opening it.
			String[] assetsFiles = ctx.getAssets().list("");
			List<String> assetsFilesList = Arrays.asList(assetsFiles);
			if (overlayFile.exists() || assetsFilesList.contains("paycode.properties")) {
				props = new Properties();
				// The copy in the app's files directory wins over the bundled asset; the two are
				// never merged.
				if (overlayFile.exists()) {
					try (FileInputStream in = new FileInputStream(overlayFile)) {
						props.load(in);
					}
				} else {
					try (InputStream in = ctx.getAssets().open("paycode.properties")) {
						props.load(in);
					}
				}
			}
		} catch (IOException e) {
			// If reading fails after props was created, the returned object may be empty or only
			// partly filled, not null.
			TelrodorUtils.printExceptionLog(e);
		}
		return props;
	}
	
	/**
	 * paycode file of SDK logo
	 * 
	 * @param paymentWayName
	 * @return
	 */
	public int getSDKFlagByPaycodeFile(String paymentWayName) {
		// Matching is exact and case-sensitive, so "mm" maps to -1, and a null name throws.
		if (paymentWayName.equals("MM")) {
			return PayConstants.MMPaySDK;
		} else if (paymentWayName.equals("Cmgame")) {
			return PayConstants.CmgamePaySDK;
		} else if (paymentWayName.equals("WoStore")) {
			return PayConstants.WoStorePaySDK;
		} else if (paymentWayName.equals("WoMusic")) {
			return PayConstants.WoMusicPaySDK;
		} else if (paymentWayName.equals("Egame")) {
			return PayConstants.EgamePaySDK;
		} else if (paymentWayName.equals("Lyhtgh")) {
			return PayConstants.LyhtghPaySDK;
		} else if (paymentWayName.equals("WoPlus")) {
			return PayConstants.WoPlusPaySDK;
		} else if (paymentWayName.equals("WoPlusSMS")) {
			return PayConstants.WoPlusSMSPaySDK;
		} else if (paymentWayName.equals("DnPay")) {
			return PayConstants.DnPayPaySDK;
		} else if (paymentWayName.equals("JR")) {
			return PayConstants.JRPaySDK;
		} else if (paymentWayName.equals("SG")) {
			return PayConstants.SGPaySDK;
		} else if (paymentWayName.equals("WeChat")) {
			return PayConstants.WeChatPaySDK;
		} else {
			// -1 marks an unknown name, which judgePaymentWayUnavailable always treats as
			// unavailable.
			return -1;
		}
	}
	
	/**
	 * Returns true if the payment way is unknown or not initialized
	 * 
	 * @param sdkFlag
	 * @return
	 */
	public boolean judgePaymentWayUnavailable(int sdkFlag) {
		// Example: MMPaySDK with initMM "0" gives true, and with initMM "1" gives false. A flag
		// other than -1 that matches none of these constants gives false, so it counts as
		// available.
		return 	sdkFlag == -1
				|| (sdkFlag == PayConstants.MMPaySDK && !ChammdBean.getInitMM().equals("1"))
				|| (sdkFlag == PayConstants.CmgamePaySDK && !ChammdBean.getInitCmgame().equals("1"))
				|| (sdkFlag == PayConstants.WoStorePaySDK && !ChammdBean.getInitWoStore().equals("1"))
				|| (sdkFlag == PayConstants.WoMusicPaySDK && !ChammdBean.getInitWoMusic().equals("1"))
				|| (sdkFlag == PayConstants.EgamePaySDK && !ChammdBean.getInitEgame().equals("1"))
				|| (sdkFlag == PayConstants.LyhtghPaySDK && !ChammdBean.getInitLyhtgh().equals("1"))
				|| (sdkFlag == PayConstants.WoPlusPaySDK && !ChammdBean.getInitWoPlus().equals("1"))
				|| (sdkFlag == PayConstants.WoPlusSMSPaySDK && !ChammdBean.getInitWoPlusSMS().equals("1"))
				|| (sdkFlag == PayConstants.DnPayPaySDK && !ChammdBean.getInitDnPay().equals("1"))
				|| (sdkFlag == PayConstants.JRPaySDK && !ChammdBean.getInitJR().equals("1"))
				|| (sdkFlag == PayConstants.SGPaySDK && !ChammdBean.getInitSG().equals("1"))
				|| (sdkFlag == PayConstants.WeChatPaySDK && !ChammdBean.getInitWeChat().equals("1"));
	}
	
}
