/*
 * Stand-in for the payment service (billing is not rebuilt): every order stays unpaid. Only a
 * test's own call may switch it to paying, to reach the paid branch of its callers.
 */
package com.baidu.swan.apps.pay;

import org.json.JSONObject;

public final class BillingService {
    private static volatile boolean sPaidForTesting;

    private BillingService() {
    }

    /** For tests only: whether orders are paid from now on (false, unpaid, by default). */
    public static void setPaidForTesting(boolean paid) {
        sPaidForTesting = paid;
    }

    /** Whether the order was paid. */
    public static boolean pay(JSONObject order) {
        return sPaidForTesting;
    }
}
