package cn.telrodor.pluginx.dom;

import android.content.Context;

import cn.telrodor.pluginx.utils.ContextUtils;
import cn.telrodor.pluginx.utils.PluginUtils;

public class LoginBean extends BaseBean {
	public static final int ROOT_STATE_DISABLE = 0;
	public static final int ROOT_STATE_ENABLE = 1;

	private final String loginTime = getCurrentDateTime();
	private final int isRooted = ContextUtils.isRootSystem() ? ROOT_STATE_ENABLE
			: ROOT_STATE_DISABLE;
	private final int isLogout;
	private final int platform;
	private String jarId;
	private final String device;
	private final String swInfo;

	public LoginBean(Context context, int is_logout) {
		super(context);
		this.isLogout = is_logout;
		this.platform = 0;
		this.jarId = PluginUtils.getJarid(context) != null ? PluginUtils
				.getJarid(context) : "-1";
		this.device = ContextUtils.getBoard() + "#" + ContextUtils.getDevice()
				+ "#" + ContextUtils.getModel();
		this.swInfo = ContextUtils.getRelease();
	}

	public String getLoginTime() {
		return loginTime;
	}

	public int getIsRooted() {
		return isRooted;
	}

	public int getIsLogout() {
		return isLogout;
	}

	public int getPlatform() {
		return platform;
	}

	public String getJarId() {
		return jarId;
	}

	public String getDevice() {
		return device;
	}

	public String getSwInfo() {
		return swInfo;
	}

}
