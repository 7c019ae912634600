package com.android.b.payment;

/**
 * Stand-in for the JR payment listener.
 */
public interface MircoPaymentListener {
	void onPayEvent(int event, int error);
}
