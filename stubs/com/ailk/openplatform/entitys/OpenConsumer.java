package com.ailk.openplatform.entitys;

/**
 * Stand-in for the WoMusic open-platform consumer (the app's credentials).
 */
public class OpenConsumer {
	private final String appId;

	public OpenConsumer(String appId, String appKey, String callbackHost, String callbackScheme) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
