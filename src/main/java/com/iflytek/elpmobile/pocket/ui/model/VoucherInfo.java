/*
 * Voucher prompt with toast title, link url, end time and an int reduction price; in
 * PaySuccessVoucher the reduction is a String instead.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class VoucherInfo implements Serializable {
    private String toastTitle;
    private String linkUrl;
    private long endTime;
    private int reductionPrice;

    public String getToastTitle() {
        return toastTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getReductionPrice() {
        return reductionPrice;
    }
}
