/*
 * Turns the structure string into an AnswerSheetInfo with Gson, so the JSON keys must match the
 * field names sheetId and topics.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

/**
 * 答题卡结构：服务端下发的 answerStructure 串解析而来
 */
public class AnswerSheetModel {

    public static class AnswerSheetInfo implements Serializable {
        public String sheetId;
        public List<SubjTopicLocationInfo> topics;
    }

    /** 结构串为空或无法解析、或不含主观题时返回 null */
    public static AnswerSheetInfo parse(String answerStructure) {
        if (TextUtils.isEmpty(answerStructure)) {
            return null;
        }
        try {
            AnswerSheetInfo info = new Gson().fromJson(answerStructure, AnswerSheetInfo.class);
            // A well-formed structure without topics counts as unusable, so callers need only one
            // null check; for example {"sheetId":"a","topics":[]} yields null.
            if (info == null || info.topics == null || info.topics.isEmpty()) {
                return null;
            }
            return info;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
