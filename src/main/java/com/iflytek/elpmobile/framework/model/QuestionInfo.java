/*
 * Holds a question for display, and isCollect is the only field with a setter. The videoParse and
 * accessories lists start empty rather than null, while section, videoInfo, microVideoInfo and
 * commentUrls stay null until filled. Accessories holds AccessoryInfo subclasses, which
 * StudyCardUtils tells apart with instanceof.
 */
package com.iflytek.elpmobile.framework.model;

import com.iflytek.elpmobile.framework.ui.study.model.SectionInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a paper: its kind, text, parts (accessories), explanation videos and the
 * teacher's comment pictures.
 */
public class QuestionInfo {

    private String topicId;
    private String topicNum;
    private String version;
    private String paperName;
    private SectionInfo section;
    private String material;
    private String analysisHtml;
    private boolean isMulitTopic;
    private boolean isCollect;
    private boolean openAnswer;
    private boolean video;
    private boolean microVideo;
    private BaseVideoDetailInfo videoInfo;
    private MicroVideoDetailInfo microVideoInfo;
    private List<MicroVideoDetailInfo> videoParse = new ArrayList<MicroVideoDetailInfo>();
    private List<AccessoryInfo> accessories = new ArrayList<AccessoryInfo>();
    /** The teacher's comment pictures, as a JSON array of addresses. */
    private String commentUrls;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getVersion() {
        return version;
    }

    public String getPaperName() {
        return paperName;
    }

    public SectionInfo getSection() {
        return section;
    }

    public String getMaterial() {
        return material;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public boolean getIsMulitTopic() {
        return isMulitTopic;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isOpenAnswer() {
        return openAnswer;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isMicroVideo() {
        return microVideo;
    }

    /**
     * The isVideo flag is a separate field, not derived from this being non-null, so a caller may
     * find one without the other.
     */
    public BaseVideoDetailInfo getVideo() {
        return videoInfo;
    }

    /**
     * The same holds for isMicroVideo and this object.
     */
    public MicroVideoDetailInfo getMicroVideo() {
        return microVideoInfo;
    }

    /**
     * False for an empty list and for a null one, so calling this first spares callers a null
     * check on getVideoParse.
     */
    public boolean hasVideoParse() {
        return videoParse != null && !videoParse.isEmpty();
    }

    public List<MicroVideoDetailInfo> getVideoParse() {
        return videoParse;
    }

    public List<AccessoryInfo> getAccessories() {
        return accessories;
    }

    /** Null when there are none. */
    public JSONArray getCommentUrlList() {
        // Parses commentUrls again on each call. Text that is not a JSON array also gives null:
        // ["a","b"] gives two entries, while a,b throws and returns null.
        try {
            return commentUrls == null ? null : new JSONArray(commentUrls);
        } catch (JSONException e) {
            return null;
        }
    }
}
