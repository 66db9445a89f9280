/*
 * The anchor points (weak knowledge points) of a learning plan, each with its practice: its name,
 * the practise type (1: free for a limited time), how many topics it has and how often the student
 * has practised it.
 */
package com.iflytek.elpmobile.paper.ui.individualization.model;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanDetailInfo {

    private List<AnchorInfo> anchors = new ArrayList<AnchorInfo>();

    public List<AnchorInfo> getAnchors() {
        return anchors == null ? new ArrayList<AnchorInfo>() : anchors;
    }


    public static class AnchorInfo {
        private String id;
        private String name;
        private int practiseType;
        private int practiseNum;
        private int practiseCount;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPractiseType() {
            return practiseType;
        }

        public int getPractiseNum() {
            return practiseNum;
        }

        public int getPractiseCount() {
            return practiseCount;
        }
    }
}
