/*
 * Reads the chammd.properties asset into static strings and exposes each through a static getter.
 * initChammd must run first: until then every field is null, and callers such as TelroDorService
 * call equals on the getter results, which would throw. The init flags decide which payment ways
 * are started, and the three per-operator defaults are handed out according to the SIM card.
 */
package com.telrodor.integration;

import android.content.Context;

import cn.telrodor.pluginx.utils.TelrodorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * chammd.properties configuration information entity class
 * 
 */
public class ChammdBean {

	/**
	 * These fields are written only by initChammd; each call replaces all of them, and any read
	 * before the first call returns null.
	 */
	private static String appid;
	private static String channel;
	private static String version;
	private static String sdk;

	/**
	 * Defaults to "0" when the key is absent.
	 */
	private static String showExit;
	
	/**
	 * Each flag keeps the raw property text. TelroDorService enables a way only for the exact
	 * string "1", so values such as "true" or "yes" leave it off.
	 */
	private static String initMM;
	private static String initCmgame;
	private static String initWoStore;
	private static String initWoMusic;
	private static String initEgame;
	private static String initLyhtgh;
	private static String initWoPlus;
	private static String initWoPlusSMS;
	private static String initDnPay;
	private static String initJR;
	private static String initSG;
	private static String initWeChat;
	
	/**
	 * These default to "-1" when absent. judgeOperatorBySimCard copies the value for the detected
	 * operator into the caller's map under "defaultSDK".
	 */
	private static String defaultCMCC;
	private static String defaultUNICOM;
	private static String defaultTELECOM;
	
	/**
	 * All state is static, so the class is never instantiated.
	 */
	private ChammdBean() {}
	
	public static void initChammd(Context ctx) {
		Properties props = new Properties();
		// try-with-resources closes the asset stream even when load fails.
		try (InputStream in = ctx.getAssets().open("chammd.properties")) {
			props.load(in);
		} catch (IOException e) {
			// A missing or unreadable asset is only logged, never thrown. The finally block still
			// runs, so every key that was not loaded takes its default below.
			TelrodorUtils.printExceptionLog(e);
		} finally {
			// without the file every setting takes its default
			appid = props.getProperty("appId", "000000000000000");
			channel = props.getProperty("channelId", "000000000000");
			version = props.getProperty("version", "1.2.2");
			sdk = props.getProperty("sdk", "0");
			showExit = props.getProperty("showExit", "0");
			
			initMM = props.getProperty("initMM", "0");
			initCmgame = props.getProperty("initCmgame", "0");
			initWoStore = props.getProperty("initWoStore", "0");
			initWoMusic = props.getProperty("initWoMusic", "0");
			initEgame = props.getProperty("initEgame", "0");
			initLyhtgh = props.getProperty("initLyhtgh", "0");
			initWoPlus = props.getProperty("initWoPlus", "0");
			initWoPlusSMS = props.getProperty("initWoPlusSMS", "0");
			initDnPay = props.getProperty("initDnPay", "0");
			initJR = props.getProperty("initJR", "0");
			initSG = props.getProperty("initSG", "0");
			initWeChat = props.getProperty("initWeChat", "0");
			
			// Example: with no defaultCMCC line in the file, getDefaultCMCC returns "-1".
			defaultCMCC = props.getProperty("defaultCMCC", "-1");
			defaultUNICOM = props.getProperty("defaultUNICOM", "-1");
			defaultTELECOM = props.getProperty("defaultTELECOM", "-1");
		}
	}

	public static String getAppid() {
		return appid;
	}

	public static String getChannel() {
		return channel;
	}

	public static String getVersion() {
		return version;
	}

	public static String getSdk() {
		return sdk;
	}

	public static String getShowExit() {
		return showExit;
	}
	
	public static String getInitMM() {
		return initMM;
	}

	public static String getInitCmgame() {
		return initCmgame;
	}

	public static String getInitWoStore() {
		return initWoStore;
	}

	public static String getInitWoMusic() {
		return initWoMusic;
	}

	public static String getInitEgame() {
		return initEgame;
	}

	public static String getInitLyhtgh() {
		return initLyhtgh;
	}

	public static String getInitWoPlus() {
		return initWoPlus;
	}

	public static String getInitWoPlusSMS() {
		return initWoPlusSMS;
	}

	public static String getInitDnPay() {
		return initDnPay;
	}

	public static String getInitJR() {
		return initJR;
	}

	public static String getInitSG() {
		return initSG;
	}

	public static String getInitWeChat() {
		return initWeChat;
	}

	public static String getDefaultCMCC() {
		return defaultCMCC;
	}

	public static String getDefaultUNICOM() {
		return defaultUNICOM;
	}

	public static String getDefaultTELECOM() {
		return defaultTELECOM;
	}
	
}
