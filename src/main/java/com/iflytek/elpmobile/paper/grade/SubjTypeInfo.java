/*
 * One section of a paper in the analysis (a topic type such as choice or fill-in), with its
 * topics.
 */
package com.iflytek.elpmobile.paper.grade;

import java.util.ArrayList;

public class SubjTypeInfo {

    private String typeName;
    private ArrayList<SubjItemInfo> itemInfos = new ArrayList<SubjItemInfo>();

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public ArrayList<SubjItemInfo> getItemInfos() {
        return itemInfos;
    }
}
