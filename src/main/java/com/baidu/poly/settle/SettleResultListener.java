package com.baidu.poly.settle;

/**
 * Result of an upload to the settle service: resultCode 0 means taken, 1 means failed.
 */
public abstract class SettleResultListener {
    /**
     * CommissionUploader passes its server code through unchanged.
     */
    public abstract void onResult(int resultCode, String resultMsg);
}
