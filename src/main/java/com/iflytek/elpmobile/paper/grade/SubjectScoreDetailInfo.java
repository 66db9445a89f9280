/*
 * A whole paper in the analysis: its sections in paper order.
 */
package com.iflytek.elpmobile.paper.grade;

import java.util.ArrayList;

public class SubjectScoreDetailInfo {

    private ArrayList<SubjTypeInfo> itemInfos = new ArrayList<SubjTypeInfo>();

    public ArrayList<SubjTypeInfo> getItemInfos() {
        return itemInfos;
    }
}
