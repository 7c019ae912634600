/*
 * Receives a payment's result code, pay code, order id and error text.
 */
package com.telrodor.sdk.main;

public interface TelroDorCallback {
	public void telrodorCallback(int payResult, String payCode, String orderId, String errorInfo);
}
