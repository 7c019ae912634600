package com.telrodor.billing.listener;

/**
 * Stand-in for the SMS-billing (SG) SDK's listener.
 */
public interface SGListener {
	void bilingCalback(int state, String address, String paycode, String message);
}
