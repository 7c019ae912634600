package cn.telrodor.pluginx.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telrodor.sdk.main.PayConstants;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息
 */
public class ContextUtils {

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 按SIM卡的运营商编码返回运营商类型，无SIM卡或非国内运营商时返回""
	 */
	public static String getSimCardType(Context context) {
		String imsi = getIMSI(context);
		if (imsi == null || getTelephonyManager(context).getSimState() != TelephonyManager.SIM_STATE_READY) {
			return "";
		}
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			return PayConstants.SIM_TYPE_CMCC;
		}
		if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
			return PayConstants.SIM_TYPE_UNICOM;
		}
		if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
			return PayConstants.SIM_TYPE_TELECOM;
		}
		return "";
	}

	public static String getIMSI(Context context) {
		return getTelephonyManager(context).getSubscriberId();
	}

	public static String getIMEI(Context context) {
		return getTelephonyManager(context).getDeviceId();
	}

	public static String getSimSerialNumber(Context context) {
		return getTelephonyManager(context).getSimSerialNumber();
	}

	public static String getPhoneNumber(Context context) {
		return getTelephonyManager(context).getLine1Number();
	}

	public static String getUUID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return UUID.nameUUIDFromBytes((androidId + getIMEI(context) + getIMSI(context)).getBytes()).toString();
	}

	/**
	 * 手机网络类型
	 */
	public static String getPhoneNetwork(Context context) {
		return String.valueOf(getTelephonyManager(context).getNetworkType());
	}

	public static String getLocalIpAddress(Context context) {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
		return "";
	}

	public static boolean isRootSystem() {
		for (String dir : new String[] { "/system/bin/", "/system/xbin/", "/sbin/" }) {
			if (new File(dir + "su").exists()) {
				return true;
			}
		}
		return false;
	}

	public static String getBoard() {
		return Build.BOARD;
	}

	public static String getDevice() {
		return Build.DEVICE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getRelease() {
		return Build.VERSION.RELEASE;
	}
}
