/*
 * A video lesson for a knowledge point, shown by its cover.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

public class KnowledgeVideoInfo {

    private String thumbnailUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
