/*
 * Application class whose startup only runs SmileApplication's onCreate; it adds just a tag
 * string.
 */
package com.talvetro.runningman;

import com.telrodor.sdk.main.SmileApplication;

public class SDKApplication extends SmileApplication {

	public String tag = "SDKApplication"; 
	@Override
    public void onCreate() {
        super.onCreate();
    }
}
