/*
 * Minimal order record: order id, course id and name, and a price held as a double rather than an
 * integer amount.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Order implements Serializable {
    private String orderId;
    private String courseId;
    private String courseName;
    private double price;

    public String getOrderId() {
        return orderId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public double getPrice() {
        return price;
    }
}
