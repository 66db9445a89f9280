/*
 * One paper option with settable fields. Two options are the same paper when their topicSetId
 * values match.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;

/**
 * 试卷筛选项，由 getPapers 接口返回
 */
public class ErrorBookPaperFilterInfo implements Serializable {
    private String topicSetId;
    private String topicSetName;
    private long createTime;

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getTopicSetName() {
        return topicSetName;
    }

    public void setTopicSetName(String topicSetName) {
        this.topicSetName = topicSetName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ErrorBookPaperFilterInfo)) {
            return false;
        }
        String id = ((ErrorBookPaperFilterInfo) o).topicSetId;
        // Null-safe: two options with null ids are equal, and a null id never equals a set one.
        return topicSetId == null ? id == null : topicSetId.equals(id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches the null case in equals.
        return topicSetId == null ? 0 : topicSetId.hashCode();
    }
}
