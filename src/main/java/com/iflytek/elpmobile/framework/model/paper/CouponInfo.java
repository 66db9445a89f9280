package com.iflytek.elpmobile.framework.model.paper;

/**
 * A VIP voucher: its value (yuan) and when it runs out (milliseconds).
 */
public class CouponInfo {

    public int account;
    public long endTime;
}
