package cn.telrodor.pluginx.utils;

import android.util.Log;

public class TelrodorUtils {

	public static void printExceptionLog(Exception e) {
		Log.e("telrodor", "异常：" + e.toString(), e);
	}
}
