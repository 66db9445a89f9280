/*
 * Lists the payment methods offered, each with its type, display name and icon. The constructor
 * fills the list in a fixed order, and getPayTypeInfos returns that same list. helppay is a
 * PayType but gets no entry.
 */
package com.iflytek.elpmobile.framework.utils.Pay;

import com.iflytek.elpmobile.framework.R;

import java.util.ArrayList;

/**
 * 支持的支付方式
 */
public class PayContainer {

    /**
     * The constant names double as text: Payer.startPay(String, String) maps text back with
     * valueOf, so renaming a constant changes the text it accepts.
     */
    public enum PayType {
        /** 支付宝 */
        alipay,
        /** 微信 */
        wechat,
        /** 银联 */
        upacp,
        /** 微信好友代付 */
        helppay,
        /** 银行转账 */
        bank_transfer
    }

    public static class PayTypeInfo {
        private final PayType paytype;
        private final String name;
        private final int icon;

        public PayTypeInfo(PayType paytype, String name, int icon) {
            this.paytype = paytype;
            this.name = name;
            this.icon = icon;
        }

        public PayType getPaytype() {
            return paytype;
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }
    }

    /**
     * Handed out as is, not copied, so a caller's changes alter this container's list.
     */
    private final ArrayList<PayTypeInfo> payTypeInfos = new ArrayList<PayTypeInfo>();

    public PayContainer() {
        // The order of these adds is the order getPayTypeInfos returns.
        payTypeInfos.add(new PayTypeInfo(PayType.alipay, "支付宝支付", R.drawable.pay_icon_alipay));
        payTypeInfos.add(new PayTypeInfo(PayType.wechat, "微信支付", R.drawable.pay_icon_wechat));
        payTypeInfos.add(new PayTypeInfo(PayType.upacp, "银联支付", R.drawable.pay_icon_upacp));
        payTypeInfos.add(new PayTypeInfo(PayType.bank_transfer, "银行转账", R.drawable.pay_icon_bank_transfer));
    }

    public ArrayList<PayTypeInfo> getPayTypeInfos() {
        return payTypeInfos;
    }
}
