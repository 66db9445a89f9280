/*
 * One node of a book's (or a subject's knowledge) catalogue: id, name, depth, type, the student's
 * correct ratio there, whether it has children (listed in categories), whether it starts expanded
 * and whether its study opens knowledge cards.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo {

    private String categoryId;
    private String categoryName;
    private int categoryLevel;
    private String categoryType;
    private String subjectId;
    private double correctRatio;
    private boolean hasChild;
    private boolean isExpand;
    private boolean hasCard;
    private List<CategoryInfo> categories = new ArrayList<CategoryInfo>();

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryLevel() {
        return categoryLevel;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public double getCorrectRatio() {
        return correctRatio;
    }

    public boolean getHasChild() {
        return hasChild && categories != null && !categories.isEmpty();
    }

    public boolean getIsExpand() {
        return isExpand;
    }

    public boolean isHasCard() {
        return hasCard;
    }

    public List<CategoryInfo> getCategories() {
        return categories;
    }
}
