package cn.telrodor.pluginx.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.telrodor.pluginx.db.PluginSQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PluginUtils {

	/**
	 * 按类名调用计费SDK的静态方法，失败时记录日志并返回null
	 */
	public static Object invokeStaticMethod(ClassLoader classLoader, String className, String methodName,
			Class<?>[] parameterTypes, Object[] args) {
		return invokeMethod(classLoader, className, methodName, null, parameterTypes, args);
	}

	/**
	 * 按类名调用计费SDK对象的方法，失败时记录日志并返回null
	 */
	public static Object invokeMethod(ClassLoader classLoader, String className, String methodName, Object object,
			Class<?>[] parameterTypes, Object[] args) {
		try {
			Method method = classLoader.loadClass(className).getMethod(methodName, parameterTypes);
			return method.invoke(object, args);
		} catch (Exception e) {
			TelrodorUtils.printExceptionLog(e);
			return null;
		}
	}

	/**
	 * MM的CopyrightDeclaration.xml中的appid
	 */
	public static String getAppid(InputStream is) throws IOException {
		return getProperties("appid", readString(is));
	}

	/**
	 * MM的mmiap.xml中的渠道号
	 */
	public static String getChannel(InputStream is) throws IOException {
		return getProperties("channel", readString(is));
	}

	/**
	 * 计费SDK的Charge.xml，先从SDK的jar中读取，再从assets中读取
	 */
	public static String getChargeXML(ClassLoader classLoader, Context context) throws IOException {
		InputStream is = classLoader.getResourceAsStream("Charge.xml");
		return readString(is != null ? is : context.getAssets().open("Charge.xml"));
	}

	/**
	 * xml中节点key的值，没有时返回""
	 */
	public static String getProperties(String key, String xml) {
		Matcher matcher = Pattern.compile("<" + Pattern.quote(key) + ">\\s*(.*?)\\s*</" + Pattern.quote(key) + ">",
				Pattern.DOTALL).matcher(xml);
		return matcher.find() ? matcher.group(1) : "";
	}

	/**
	 * 插件jar的编号，没有时返回null
	 */
	public static String getJarid(Context context) {
		SQLiteDatabase db = new PluginSQLiteOpenHelper(context).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT id FROM jar ORDER BY id DESC LIMIT 1", null);
		String jarId = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return jarId;
	}

	/**
	 * 读取整个流为UTF-8文本并关闭
	 */
	public static String readString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = is.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		is.close();
		return out.toString("UTF-8");
	}
}
