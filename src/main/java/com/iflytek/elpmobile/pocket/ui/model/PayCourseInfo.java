/*
 * Describes a course being paid for: ids and names for course, subject and grade, a time range, a
 * lesson count and a discounted price, plus a chosen coupon and the list of coupons to choose
 * from. Only usedCoupon and couponList have setters, so those two are the parts callers change
 * after the object is filled.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class PayCourseInfo implements Serializable {
    private String courseId;
    private String courseName;
    private String subjectCode;
    private String subjectName;
    private String gradeName;
    private long beginTime;
    private long endTime;
    private int lessionCount;
    private double discountPrice;
    private CouponInfo usedCoupon;
    private List<CouponInfo> couponList;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getLessionCount() {
        return lessionCount;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public CouponInfo getUsedCoupon() {
        return usedCoupon;
    }

    /**
     * Stores the reference as given; null is accepted and nothing ties it to an entry in
     * couponList.
     */
    public void setUsedCoupon(CouponInfo usedCoupon) {
        this.usedCoupon = usedCoupon;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponInfo> couponList) {
        this.couponList = couponList;
    }
}
