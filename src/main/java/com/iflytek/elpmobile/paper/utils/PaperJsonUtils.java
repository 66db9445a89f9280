/*
 * Reads an exam, as the exam detail and each row of the exam list return it, into a
 * WholeExamInfo. The keys are those of JsonKeys.ExamKeys and JsonKeys.TopicKeys; a missing key
 * leaves the field at its default. Text that is not a JSON object gives null.
 */
package com.iflytek.elpmobile.paper.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PaperJsonUtils {

    /**
     * Null or empty text returns null without parsing. Text that does not parse as a JSON object
     * prints the exception and also returns null.
     */
    public static WholeExamInfo parseWholeExamInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parseWholeExamInfo(new JSONObject(json));
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * obj must not be null. The opt getters turn a missing string key into "", a missing boolean
     * into false and a missing long into 0.
     */
    public static WholeExamInfo parseWholeExamInfo(JSONObject obj) {
        WholeExamInfo info = new WholeExamInfo();
        info.setExamId(obj.optString(JsonKeys.ExamKeys.examIdKey));
        info.setExamName(obj.optString(JsonKeys.ExamKeys.examNameKey));
        info.setExamType(obj.optString(JsonKeys.ExamKeys.examTypeKey));
        info.setExamCreateDateTime(obj.optString(JsonKeys.ExamKeys.examCreateDateTimeKey));
        // isNull is true both for a missing key and for a JSON null. Both give "", where optString
        // would turn a JSON null into the text "null".
        info.setScoreStr(obj.isNull(JsonKeys.ExamKeys.scoreKey) ? "" : obj.optString(JsonKeys.ExamKeys.scoreKey));
        // A missing or non-numeric total falls back to 0 before the cast to float.
        info.setStandardTotalScore((float) obj.optDouble(JsonKeys.ExamKeys.standardTotalScoreKey, 0));
        info.setFinal(obj.optBoolean(JsonKeys.ExamKeys.isFinalKey));
        info.setSinged(obj.optBoolean(JsonKeys.ExamKeys.signKey));
        info.setHomeWork(obj.optBoolean(JsonKeys.ExamKeys.homeWorkKey));
        info.setShowHomeWorkAnalysis(obj.optBoolean(JsonKeys.ExamKeys.showHomeWorkAnalysisKey));
        info.setShowExportOfflineReport(obj.optBoolean(JsonKeys.ExamKeys.showExportOfflineReportKey));
        info.setNewType(obj.optBoolean(JsonKeys.ExamKeys.newTypeKey));
        info.setHasExamReport(obj.optBoolean(JsonKeys.ExamKeys.hasExamReportKey));

        // The list is always set, possibly empty, even when the subject array is missing.
        List<SingleSubjectExamInfo> subjects = new ArrayList<SingleSubjectExamInfo>();
        JSONArray array = obj.optJSONArray(JsonKeys.ExamKeys.subjectScoresKey);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject subjectObj = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped rather than failing the whole
                // exam.
                if (subjectObj == null) {
                    continue;
                }
                SingleSubjectExamInfo subject = new SingleSubjectExamInfo();
                // Exam id and name are copied from info, so they must already be set above this
                // loop.
                subject.setExamId(info.getExamId());
                subject.setExamName(info.getExamName());
                subject.setSubjectCode(subjectObj.optString(JsonKeys.TopicKeys.subjectCodeKey));
                subject.setSubjectName(subjectObj.optString(JsonKeys.TopicKeys.subjectNameKey));
                // The type is derived from the code set just before, so this call has to stay
                // after setSubjectCode.
                subject.setSubjectType(SubjectType.getTypeByCode(subject.getSubjectCode()));
                subject.setTopicSetId(subjectObj.optString(JsonKeys.TopicKeys.topicSetIdKey));
                subject.setScore(subjectObj.optString(JsonKeys.TopicKeys.scoreKey));
                // A missing publish time gives 0.
                subject.setExamPublishTime(subjectObj.optLong(JsonKeys.TopicKeys.publishTimeKey));
                subject.setComplain(subjectObj.optBoolean(JsonKeys.TopicKeys.complainKey));
                subjects.add(subject);
            }
        }
        info.setSubjectScores(subjects);
        return info;
    }
}
