package com.calrivia.demo.util;

import android.content.Context;
import android.content.res.Configuration;

public class Tools {

	@SuppressWarnings("unused")
	private static final String tag = "[Tools]";
	
	/**
	 * Judging the current or horizontal screen
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isPortrait(Context ctx) {
		Configuration mConfiguration = ctx.getResources().getConfiguration(); //Get the setting object configuration

		//If the target screen is a horizontal screen
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return false;
		}
		else {
			return true;
		}
	}
	
}
