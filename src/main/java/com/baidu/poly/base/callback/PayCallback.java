package com.baidu.poly.base.callback;

/**
 * The host's answer to a payment request.
 */
public interface PayCallback {
    void onComplete(PayResult result);

    /**
     * statusCode 0 means success.
     */
    class PayResult {
        /**
         * Public and writable; any value other than 0 is not a success.
         */
        public int statusCode;

        public PayResult(int statusCode) {
            this.statusCode = statusCode;
        }
    }
}
