// Stand-in for the app store's billing service: there is no store here, so every purchase is
// answered unpaid, unless a test's own call has set it paid.
package billing;

public final class BillingStandIn {

	private static volatile boolean paid = false;

	private BillingStandIn() {
	}

	/** Only for tests: the answer the store gives to the next purchases. */
	public static void setPaid(boolean paidForTest) {
		paid = paidForTest;
	}

	/** @return true if the purchase of the product was paid. */
	public static boolean purchase(String productId) {
		android.util.Log.v("BillingStandIn", "purchase " + productId + (paid ? ": paid" : ": not paid"));
		return paid;
	}
}
