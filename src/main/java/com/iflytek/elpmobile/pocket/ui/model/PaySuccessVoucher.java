/*
 * Voucher with id, name, end time and a reduction price; the reduction is a String here, whereas
 * VoucherInfo holds its reduction as an int.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class PaySuccessVoucher implements Serializable {
    private String id;
    private String name;
    private String reductionPrice;
    private long endTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReductionPrice() {
        return reductionPrice;
    }

    public long getEndTime() {
        return endTime;
    }
}
