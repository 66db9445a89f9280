package com.iflytek.elpmobile.framework.ui.study.model;

/**
 * Where a question sits in the knowledge map: its knowledge point and anchor question.
 */
public class KnowledgeMapInfo {

    private String anchorPointId;
    private String anchorTopicId;

    public String getAnchorPointId() {
        return anchorPointId;
    }

    public String getAnchorTopicId() {
        return anchorTopicId;
    }
}
