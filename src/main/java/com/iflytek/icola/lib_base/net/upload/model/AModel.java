/*
 * Serializable public-field record of one student's homework submission. It holds ids, finish and
 * commit times, revision status, time spent, the total score split into objective and subjective
 * parts, the teacher's comment in text, picture and audio form, and a practice count.
 */
package com.iflytek.icola.lib_base.net.upload.model;

import java.io.Serializable;

/**
 * 学生作业提交信息
 */
public class AModel implements Serializable {
    public String hwId;
    public String stuHwId;
    public long finishTime;
    public boolean isCommit;
    public long commitTime;
    public int reviseStatus;
    public int costTime;
    public String picture;
    public double stuScore;
    public double stuObjScore;
    public double stuSubScore;
    public int completedQuestionCount;
    public String comment;
    public String commentPic;
    public String commentAudio;
    public String audioTime;
    public int practiceTimes;
}
