package standin;

/**
 * Stand-in: the one pay switch of every billing stand-in in stubs/. They answer unpaid (their SDK's
 * failure result) until a test's own call sets it to pay.
 */
public final class Billing {
	private static volatile boolean paid;

	private Billing() {
	}

	public static void setPaid(boolean paid) {
		Billing.paid = paid;
	}

	public static boolean isPaid() {
		return paid;
	}
}
