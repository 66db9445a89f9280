/*
 * Static helpers for the answering screens. They map a section category code to single-choice,
 * multi-choice or subjective handling, and build bit masks from option index lists. They also
 * decide whether a CommonTopic's current sub-question has an answer and compare server time with a
 * deadline. The category checks build on isSingleChoice and isMultiChoice, so any code other than
 * 01, 02 or 03, including null or 99, counts as subjective.
 */
package com.iflytek.elpmobile.study.common.study.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 做题用的判断：题型、是否已作答、截止时间
 * 题型编码：01 单选，03 判断，02 多选，其余为主观题；99 为不计分的练习题
 */
public class StudyUtils {

    public enum ActivityType {
        /** 作答 */
        STUDY,
        /** 解析（看报告） */
        PARSE,
        /** 参考题 */
        REFERENCE
    }

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return PreferenceUtils.getBoolean(key, defValue);
    }

    public static boolean isSingleChoice(String categoryCode) {
        // Both 01 and 03 are answered with a single choice index.
        return "01".equals(categoryCode) || "03".equals(categoryCode);
    }

    public static boolean isSingleChoiceCategory(String categoryCode) {
        return isSingleChoice(categoryCode);
    }

    public static boolean isMultiChoice(String categoryCode) {
        return "02".equals(categoryCode);
    }

    public static boolean isMultiChoiceCategory(String categoryCode) {
        return isMultiChoice(categoryCode);
    }

    public static boolean isSubjective(String categoryCode) {
        // Null or an unknown code is subjective, so the answer is free text and pictures.
        return !isSingleChoice(categoryCode) && !isMultiChoice(categoryCode);
    }

    public static boolean isSubjectiveCategory(String categoryCode) {
        return isSubjective(categoryCode);
    }

    /** 选择题的小题带序号 */
    public static boolean isIndexedCategory(String categoryCode) {
        return isSingleChoice(categoryCode) || isMultiChoice(categoryCode);
    }

    /** 选择题按班级正确率显示 */
    public static boolean isClassRatioCategory(String categoryCode) {
        return isSingleChoice(categoryCode) || isMultiChoice(categoryCode);
    }

    public static boolean isUnscoredCategory(String categoryCode) {
        return "99".equals(categoryCode);
    }

    /** 每个小题的选项位组成的掩码，用于比较多选答案 */
    public static int getIndexMask(List<Integer> indexes) {
        int mask = 0;
        if (indexes != null) {
            for (Integer index : indexes) {
                // Null, negative and indexes of 31 or more are skipped, so the shifted bit stays
                // in the positive range of an int.
                if (index != null && index >= 0 && index < 31) {
                    // For example, [0, 2] gives 1 | 4 = 5; order and duplicates do not change the
                    // mask, so equal choice sets give equal masks.
                    mask |= 1 << index;
                }
            }
        }
        return mask;
    }

    /** 当前小题是否已作答（选择、文字或图片） */
    public static boolean isAnswered(CommonTopic topic) {
        if (topic == null || topic.getSubTopics().isEmpty()) {
            return false;
        }
        // An out-of-range current index falls back to 0: index 3 on a topic with two sub-questions
        // checks the first.
        int index = topic.getSubTopicIndex() >= 0 && topic.getSubTopicIndex() < topic.getSubTopics().size()
                ? topic.getSubTopicIndex() : 0;
        CommonSubTopic subTopic = topic.getSubTopics().get(index);
        String code = topic.getSection().getCategoryCode();
        // Choice types look only at the chosen index or index list, not at the model text that the
        // choice setters fill.
        if (isSingleChoice(code)) {
            return subTopic.getUserAnswerIndex() >= 0;
        } else if (isMultiChoice(code)) {
            return !subTopic.getUserAnswerIndexArray().isEmpty();
        }
        // Any other type counts as answered if the model has text, at least one picture, or a
        // non-empty separate text answer.
        return !TextUtils.isEmpty(subTopic.getUserAnswerModel().getText())
                || !subTopic.getUserAnswerPicList().isEmpty()
                || !TextUtils.isEmpty(subTopic.getTextUserAnswer());
    }

    /** 服务器时间是否已过截止时间 */
    public static boolean isTimeOut(String serverTime, String endDate) {
        // A gap of zero also counts as timed out, so unparseable or missing times are treated as
        // past the deadline.
        return getTimeGap(serverTime, endDate) <= 0;
    }

    /** 截止时间距服务器时间的毫秒数，解析失败时为 0 */
    public static long getTimeGap(String serverTime, String endDate) {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared;
        // both strings must match the pattern.
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
        try {
            // For example, an end one hour after the server time gives 3600000.
            return format.parse(endDate).getTime() - format.parse(serverTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
