/*
 * Describes a course listing: a title and name, begin, end and sale times, a buy count, a
 * densityType, a startPrice held as a double, image links and lecturers. Lists are null until
 * filled, and every private field is read-only.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class CourseFolders implements Serializable {
    private String title;
    private String name;
    /**
     * pName is public and also has a getter, so any code can change it directly, unlike the other
     * fields.
     */
    public String pName;
    private long beginTime;
    private long endTime;
    private long saleTime;
    private int buyCount;
    private int densityType;
    private double startPrice;
    private List<String> imgs;
    private List<LectureInfo> lectures;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getpName() {
        return pName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public int getDensityType() {
        return densityType;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }
}
