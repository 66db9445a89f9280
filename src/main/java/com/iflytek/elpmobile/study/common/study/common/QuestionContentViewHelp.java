/*
 * Chooses which view to build for one question, based on per-homework config flags and the topic's
 * category code. createTopicView returns a MaterialView for a topic flagged as multi-topic, a
 * PlainTopicView otherwise, or null when a subjective topic has to be hidden. getStudyType
 * separately sorts a topic into the StudyType enum, checking the cases in a fixed priority order.
 */
package com.iflytek.elpmobile.study.common.study.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.AnswerResultBaseView;
import com.iflytek.elpmobile.study.common.study.view.MaterialView;
import com.iflytek.elpmobile.study.common.study.view.PlainTopicView;
import com.iflytek.elpmobile.study.common.study.view.control.SlotController;
import com.iflytek.elpmobile.study.common.study.view.question.TopicContainer;

import java.util.HashMap;

public class QuestionContentViewHelp {


    /**
     * Callers must handle a null result. For example, with support_subjective_topic off and a
     * subjective category code, the first clause is true, the negated condition is false, and no
     * view is built. The same happens when need_commit_answer and recommend_topic are both on for
     * a subjective topic.
     */
    public static AnswerResultBaseView createTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, TopicContainer.AnswerListener answerListener, SlotController callback) {
        AnswerResultBaseView baseView = null;
        // subjective topics get no view when they are not supported, or when recommended topics need committed answers
        if (!((!CommonConfigHelper.getConfig(configs, "support_subjective_topic") && StudyUtils.isSubjective(topic.getSection().getCategoryCode()))
                || (CommonConfigHelper.getConfig(configs, "need_commit_answer") && CommonConfigHelper.getConfig(configs, "recommend_topic") && StudyUtils.isSubjective(topic.getSection().getCategoryCode())))) {
            if (topic.isIsMulityTopic()) {
                baseView = new MaterialView(context, activityType, topic, configs, answerListener, callback);
            } else {
                baseView = new PlainTopicView(context, activityType, topic, configs, answerListener, callback);
            }
        }
        return baseView;
    }


    /**
     * The order of checks decides ties: a combined topic is multitopic even if its category code
     * is single choice. Correction is chosen only when picture_correct_auto is on and the pigai
     * instance id is neither empty nor the literal text "null". Anything left over falls through
     * to subjective.
     */
    public static StudyType getStudyType(CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs) {
        if (topic.isIsMulityTopicInOne()) {
            return StudyType.multitopic;
        } else if (StudyUtils.isSingleChoice(topic.getSection().getCategoryCode())) {
            return StudyType.choice;
        } else if (StudyUtils.isMultiChoice(topic.getSection().getCategoryCode())) {
            return StudyType.multichoice;
        } else if (CommonConfigHelper.getConfig(configs, "picture_correct_auto") && !TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())) {
            return StudyType.correction;
        } else {
            return StudyType.subjective;
        }
    }

    public enum StudyType {
        choice,         // 选择
        multichoice,    // 多选
        subjective,     // 主观题
        correction,     //作文批改
        multitopic;     // 组合题
    }
}
