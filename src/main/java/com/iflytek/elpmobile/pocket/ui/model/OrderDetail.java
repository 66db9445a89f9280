/*
 * Describes one order with a payment type, a price and three time values, plus two nested objects:
 * a logistics bean with company name, company code, waybill number and price, and an address bean
 * holding one address string. The nested beans are static classes, so they can be created without
 * an OrderDetail instance, and both implement Serializable so the whole tree serializes together.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {
    private String orderId;
    private String payType;
    private double price;
    private long createTime;
    private long beginTime;
    private long endTime;
    private OrderLogisticsBean orderLogistics;
    private UserAddressBean userAddress;

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public double getPrice() {
        return price;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public OrderLogisticsBean getOrderLogistics() {
        return orderLogistics;
    }

    public UserAddressBean getUserAddress() {
        return userAddress;
    }

    public static class OrderLogisticsBean implements Serializable {
        private String companyName;
        private String companyCode;
        private String wayBillNum;
        /**
         * This price is an int, unlike the order's double price, so combining the two needs a
         * conversion.
         */
        private int price;

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getWayBillNum() {
            return wayBillNum;
        }

        public int getPrice() {
            return price;
        }
    }

    public static class UserAddressBean implements Serializable {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
