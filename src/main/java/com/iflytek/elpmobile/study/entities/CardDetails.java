/*
 * Serializable bean for one knowledge card's text, knowledge tags, like/dislike counts and the
 * user's own rating.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;

/**
 * 知识卡片
 * knowledgeCardLikeType：like 顶，nlike 踩，其他为未评价
 */
public class CardDetails implements Serializable {
    private String knowledgeCardId;
    private String knowledgeCardTitle;
    private String knowledgeCardContent;
    private String knowledgeCode;
    private String knowledgeName;
    /**
     * Defaults to the empty string rather than null.
     */
    private String knowledgeCardLikeType = "";
    private int likeCount;
    private int nlikeCount;
    /**
     * Set through setHasHonor; the getter uses the get prefix, not is.
     */
    private boolean hasHonor;

    public String getKnowledgeCardId() {
        return knowledgeCardId;
    }

    public void setKnowledgeCardId(String knowledgeCardId) {
        this.knowledgeCardId = knowledgeCardId;
    }

    public String getKnowledgeCardTitle() {
        return knowledgeCardTitle;
    }

    public void setKnowledgeCardTitle(String knowledgeCardTitle) {
        this.knowledgeCardTitle = knowledgeCardTitle;
    }

    public String getKnowledgeCardContent() {
        return knowledgeCardContent;
    }

    public void setKnowledgeCardContent(String knowledgeCardContent) {
        this.knowledgeCardContent = knowledgeCardContent;
    }

    /**
     * knowledgeCode and knowledgeName have setters but no getters in this class.
     */
    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getKnowledgeCardLikeType() {
        // A null set through the setter is returned as the empty string, so callers can compare
        // with equals without a null check.
        return knowledgeCardLikeType == null ? "" : knowledgeCardLikeType;
    }

    /**
     * Accepts null; the getter maps it back to the empty string.
     */
    public void setKnowledgeCardLikeType(String knowledgeCardLikeType) {
        this.knowledgeCardLikeType = knowledgeCardLikeType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getNlikeCount() {
        return nlikeCount;
    }

    public void setNlikeCount(int nlikeCount) {
        this.nlikeCount = nlikeCount;
    }

    public boolean getHasHonor() {
        return hasHonor;
    }

    public void setHasHonor(boolean hasHonor) {
        this.hasHonor = hasHonor;
    }
}
