/*
 * Central course record of this package: identity and display strings, subject and grade codes,
 * density and mode types, long time values, three double prices, lesson counts, many flags, QQ and
 * WeChat info, and lists of lectures, assistants, lessons, service tags and sub-courses. Other
 * types here wrap it in lists or extend it, namely ReportedCourseInfo and the two TrolleyInfo
 * beans. Most fields are read-only; six have setters, so those are the state a caller can change
 * on a loaded course. subCourse holds more SpecialCourseInfo objects, so courses can nest.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class SpecialCourseInfo implements Serializable {
    private String id;
    private String classId;
    private String name;
    private String title;
    private String subjectCode;
    private String subjectName;
    private String gradeCode;
    private String gradeName;
    private String highlight;
    private String teachingMaterial;
    private String activityTag;
    /**
     * nothing in this class derives disableReason from the flags below; it is stored text only.
     */
    private String disableReason;
    private String densityName;
    private int densityType;
    private int modeType;
    private int myCourseType;
    private long beginTime;
    private long endTime;
    private long saleTime;
    private long refreshTimeout;
    /**
     * The three prices are independent stored doubles; no method here derives discountPrice or
     * originDiscountPrice from price.
     */
    private double price;
    private double discountPrice;
    private double originDiscountPrice;
    private int buyCount;
    private int maxJoinCount;
    /**
     * lessionCount, endLessionCount and totalLessionCount are stored separately; nothing here
     * checks that endLessionCount stays within totalLessionCount.
     */
    private int lessionCount;
    private int endLessionCount;
    private int totalLessionCount;
    /**
     * buy and inCart can be changed through setters; the change lives only in this object until
     * passed on elsewhere.
     */
    private boolean buy;
    private boolean inCart;
    private boolean inSale;
    private boolean live;
    private boolean catalog;
    private boolean longTime;
    private boolean notGoToScoreBoard;
    private boolean preSale;
    /**
     * selected has a setter and is only stored; nothing here clears it on other instances.
     */
    private boolean selected;
    private boolean superScholarRecommend;
    private boolean unionCourse;
    /**
     * QQInfo and WxInfo, both in this package, implement Serializable, so these fields serialize
     * with the course.
     */
    private QQInfo qqInfo;
    private WxInfo weChatInfo;
    /**
     * Any of these lists may be null; getters return the stored reference, so changes through it
     * change this course.
     */
    private List<LectureInfo> lectures;
    private List<AssistantInfo> assistants;
    private List<Lession> lessions;
    private List<ServiceTagInfo> serviceItems;
    /**
     * Same type as the enclosing class, so code walking sub-courses must stop at a null or empty
     * list; nothing here bounds the depth.
     */
    private List<SpecialCourseInfo> subCourse;

    public String getId() {
        return id;
    }

    public String getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getTeachingMaterial() {
        return teachingMaterial;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public String getDisableReason() {
        return disableReason;
    }

    public String getDensityName() {
        return densityName;
    }

    public int getDensityType() {
        return densityType;
    }

    public int getModeType() {
        return modeType;
    }

    public int getMyCourseType() {
        return myCourseType;
    }

    /**
     * myCourseType is one of the settable fields, so a caller can retag a course after loading it.
     */
    public void setMyCourseType(int myCourseType) {
        this.myCourseType = myCourseType;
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

    public long getRefreshTimeout() {
        return refreshTimeout;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getOriginDiscountPrice() {
        return originDiscountPrice;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public int getMaxJoinCount() {
        return maxJoinCount;
    }

    public int getLessionCount() {
        return lessionCount;
    }

    public int getEndLessionCount() {
        return endLessionCount;
    }

    public int getTotalLessionCount() {
        return totalLessionCount;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public boolean isInCart() {
        return inCart;
    }

    public void setInCart(boolean inCart) {
        this.inCart = inCart;
    }

    public boolean isInSale() {
        return inSale;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isCatalog() {
        return catalog;
    }

    public boolean isLongTime() {
        return longTime;
    }

    public boolean isNotGoToScoreBoard() {
        return notGoToScoreBoard;
    }

    public boolean isPreSale() {
        return preSale;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSuperScholarRecommend() {
        return superScholarRecommend;
    }

    /**
     * superScholarRecommend and unionCourse are settable too; no method reads them to alter other
     * fields.
     */
    public void setSuperScholarRecommend(boolean superScholarRecommend) {
        this.superScholarRecommend = superScholarRecommend;
    }

    public boolean isUnionCourse() {
        return unionCourse;
    }

    public void setUnionCourse(boolean unionCourse) {
        this.unionCourse = unionCourse;
    }

    public QQInfo getQqInfo() {
        return qqInfo;
    }

    public WxInfo getWeChatInfo() {
        return weChatInfo;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public List<AssistantInfo> getAssistants() {
        return assistants;
    }

    public List<Lession> getLessions() {
        return lessions;
    }

    public List<ServiceTagInfo> getServiceItems() {
        return serviceItems;
    }

    public List<SpecialCourseInfo> getSubCourse() {
        return subCourse;
    }
}
