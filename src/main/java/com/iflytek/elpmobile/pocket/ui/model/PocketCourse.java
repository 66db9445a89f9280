/*
 * Course summary with names, begin and end times, three double price values, buy and join counts,
 * a density type and a list of nested teacher entries. isBuy is the only field with a setter, so
 * it is the one value callers can change after loading.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class PocketCourse implements Serializable {
    private String id;
    private String name;
    private String subjectName;
    private String gradeName;
    /**
     * Times are Strings here, unlike the long times in SpecialCourseInfo, so comparing them needs
     * parsing first.
     */
    private String beginTime;
    private String endTime;
    private double price;
    private double discountPrice;
    private double currentPrice;
    private int buyCount;
    private int maxJoinCount;
    private int densityType;
    private boolean isBuy;
    private List<TeacherInfoList> teachers;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public int getMaxJoinCount() {
        return maxJoinCount;
    }

    public int getDensityType() {
        return densityType;
    }

    public boolean getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public List<TeacherInfoList> getTeachers() {
        return teachers;
    }

    /**
     * Nested static type holding only a teacher name and avatar string; it must stay Serializable
     * for PocketCourse to serialize.
     */
    public static class TeacherInfoList implements Serializable {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
