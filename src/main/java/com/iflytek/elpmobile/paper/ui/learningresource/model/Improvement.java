/*
 * The knowledge points of a report section with how far each was learned and how much it
 * improved (percent values as text).
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.util.List;

public class Improvement {

    public static class KnowledgePoint {
        private String catalog;
        private String progress;
        private String improve;

        public String getCatalog() {
            return catalog;
        }

        public String getProgress() {
            return progress;
        }

        public String getImprove() {
            return improve;
        }
    }

    private String title;
    private List<KnowledgePoint> data;

    public String getTitle() {
        return title;
    }

    public List<KnowledgePoint> getData() {
        return data;
    }
}
