/*
 * Reports whether the user confirmed leaving.
 */
package com.telrodor.sdk.main;

public interface TelrodorExitCallback {
	public void telrodorExitCallback(boolean isExit);
}
