/*
 * Stand-in for Paystack's payment service, a billing service that can't be reached here: every
 * charge is unpaid unless a test's own call has approved the next one.
 */
package co.paystack.android;

import java.util.UUID;

public final class Paystack {

    public interface Callback {
        void onPaid(String reference);

        void onUnpaid();
    }

    private static boolean nextChargeApproved;

    private Paystack() {
    }

    /** For tests only: the next charge is paid. */
    public static synchronized void approveNextCharge() {
        nextChargeApproved = true;
    }

    /** Charges the email the amount (in kobo) and tells the callback. */
    public static void charge(String email, int amount, Callback callback) {
        boolean paid;
        synchronized (Paystack.class) {
            paid = nextChargeApproved;
            nextChargeApproved = false;
        }
        if (paid) {
            callback.onPaid("T" + UUID.randomUUID().toString().replace("-", "").substring(0, 15));
        } else {
            callback.onUnpaid();
        }
    }
}
