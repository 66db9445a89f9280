package com.iflytek.elpmobile.framework.ui.study.model;

import java.util.ArrayList;

/**
 * The questions of an adaptive homework handed out so far.
 */
public class AnchorHomeworkInfo {

    private ArrayList<AnchorTopicBean> topicList = new ArrayList<AnchorTopicBean>();

    public ArrayList<AnchorTopicBean> getTopicList() {
        return topicList;
    }
}
