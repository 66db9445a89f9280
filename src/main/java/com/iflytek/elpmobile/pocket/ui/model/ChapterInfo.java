/*
 * Gathers a chapter's data in public fields: the Lession, homework ids and homework lists, the
 * appraise, replies, lecturers, a QQInfo and room links. With no accessors, any code can read or
 * overwrite each field directly.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class ChapterInfo implements Serializable {
    public Appraise appraise;
    public String courseName;
    public String courseType;
    public String genseeRootUrl;
    public List<String> homeworkIds;
    public boolean isSeen;
    public boolean isShowPhoto;
    public List<LectureInfo> lectures;
    public Lession lession;
    public List<LessionHomework> lessionHomeworks;
    public LessionHomework preLessionHomework;
    public QQInfo qqInfo;
    public long refreshTimeout;
    public List<Reply> replies;
    public String roomViewUrl;
    public String subjectCode;
    public String teacherName;
}
