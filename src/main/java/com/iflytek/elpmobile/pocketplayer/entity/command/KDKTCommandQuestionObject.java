/*
 * Payload for a teacher pushing questions: a time limit, the list of questions and ext. The list
 * starts empty, and each Info names a paper and topic and how to open it.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师发题（TEACHER_SEND_QUESTION）：答题时长（秒）和题目列表
 */
public class KDKTCommandQuestionObject {
    public long time;
    public List<Info> questions = new ArrayList<>();
    public String ext;

    public static class Info {
        public String paperId;
        public String topicId;
        /**
         * 打开方式，"web" 时以网页打开 weburl
         */
        public String openModel;
        public String weburl;
    }
}
