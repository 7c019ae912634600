/*
 * Hands each broadcast to a handler class named in a properties asset. The key is the intent
 * action plus the SDK flag, so action A with flag 2 looks up "A_2". The work runs on a new thread,
 * so onReceive returns at once. A missing key yields "", and no handler is called.
 */
package com.telrodor.sdk.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.telrodor.pluginx.utils.PluginUtils;
import cn.telrodor.pluginx.utils.TelrodorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SmilegameReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Properties prop = new Properties();
					InputStream is = context.getAssets().open(PayConstants.SMILEGAMERECEIVER);
					prop.load(is);
					is.close();
					String receiverClass = prop.getProperty(intent.getAction() + "_" + Pay.getSdkFlag(), "");
					Log.i("Receiver:", intent.getAction());
					Log.i("Receiver:", receiverClass + "--Receiver Class");
					if(!receiverClass.equals("")){
						// The handler class needs a no-argument constructor. Its
						// onReceive(Context, Intent) runs on this background thread, not the main
						// thread.
						Class<?> aClass = Class.forName(receiverClass);
						Object ob = aClass.newInstance();
						PluginUtils.invokeMethod(context.getClassLoader(), receiverClass, "onReceive", ob, 
								new Class<?>[] {Context.class, Intent.class}, new Object[]{context, intent});
					}
				} catch (IOException e) {
					TelrodorUtils.printExceptionLog(e);
				} catch (ClassNotFoundException e) {
					TelrodorUtils.printExceptionLog(e);
				} catch (InstantiationException e) {
					TelrodorUtils.printExceptionLog(e);
				} catch (IllegalAccessException e) {
					TelrodorUtils.printExceptionLog(e);
				}
			}
		}).start();
	}
}
