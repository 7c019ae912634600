package cn.telrodor.pluginx.dom;

import android.content.Context;

import cn.telrodor.pluginx.utils.ContextUtils;
import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class BaseBean {
	private final String imsi;
	private final String imei;
	private final String iccid;
	private final String phone;
	private final String appid;
	private String operator_appid;
	private final String channel_id;
	private String operator_channel_id;

	private final String version;
	private final String uuid;
	private final int networkStatus;
	private final String ip;

	public BaseBean(Context context) {
		imsi = ContextUtils.getIMSI(context);
		imei = ContextUtils.getIMEI(context);
		iccid = ContextUtils.getSimSerialNumber(context);
		phone = ContextUtils.getPhoneNumber(context);
		uuid = ContextUtils.getUUID(context);
		networkStatus = Integer.valueOf(ContextUtils.getPhoneNetwork(context));
		ip = ContextUtils.getLocalIpAddress(context);
		appid = getChammdProperty("appId", "simileGames appid");
		final String sdk = getChammdProperty("sdk", "0");
		String chargeXml = "";
		try {
			if (sdk.equals("0")) {
				operator_appid = PluginUtils.getAppid(this.getClass()
						.getResourceAsStream("/CopyrightDeclaration.xml"));
			} else {
				chargeXml = PluginUtils.getChargeXML(context.getClassLoader(), context);
				operator_appid = PluginUtils.getProperties(
						"USR-TB-CID", chargeXml);
			}
		} catch (Exception e) {
			operator_appid = "0";
			TelrodorUtils.printExceptionLog(e);
		}
		channel_id = getChammdProperty("channelId", "telroDor channelid");
		try {
			if (sdk.equals("0")) {
				operator_channel_id = PluginUtils.getChannel(this.getClass()
						.getResourceAsStream("/mmiap.xml"));
			} else {
				operator_channel_id = PluginUtils.getProperties(
						"USR-TB-CHID", chargeXml);
			}
		} catch (Exception e) {
			operator_channel_id = "0";
		}
		version = getChammdProperty("version", "1.0");
	}

	public String getChammdProperty(String keyName, String defaultValue) {
		Properties properties = new Properties();
		try (InputStream is = BaseBean.class
					.getResourceAsStream("/assets/chammd.properties")) {
			properties.load(is);
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
		}
		return properties.getProperty(keyName, defaultValue);
	}
	
	public String getCurrentDateTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return simpleDateFormat.format(new Date());
	}

	public String getImsi() {
		return imsi;
	}

	public String getImei() {
		return imei;
	}

	public String getIccid() {
		return iccid;
	}

	public String getPhone() {
		return phone;
	}

	public String getAppid() {
		return appid;
	}

	public String getOperatorAppid() {
		return operator_appid;
	}

	public String getChannelid() {
		return channel_id;
	}

	public String getOperatorChannelid() {
		return operator_channel_id;
	}

	public String getVersion() {
		return version;
	}

	public String getUuid() {
		return uuid;
	}

	public int getNetworkStatus() {
		return networkStatus;
	}

	public String getIp() {
		return ip;
	}
}
