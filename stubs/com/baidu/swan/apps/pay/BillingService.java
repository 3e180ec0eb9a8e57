/*
 * Stand-in for the payment service (billing is not rebuilt): every order stays unpaid.
 */
package com.baidu.swan.apps.pay;

import org.json.JSONObject;

public final class BillingService {
    private BillingService() {
    }

    /** Whether the order was paid. */
    public static boolean pay(JSONObject order) {
        return false;
    }
}
