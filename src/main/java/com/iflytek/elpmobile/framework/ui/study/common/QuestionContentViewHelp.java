/*
 * Chooses and builds the view for one CommonTopic from its category code, its multi-topic flags
 * and boolean flags read from the config map through CommonConfigHelper.getConfig. createTopicView
 * builds the outer wrapper view, either multi-subtopic or single, or returns null when a
 * subjective topic must be hidden. createTypedView asks resolveStudyType for a StudyType and maps
 * each value to exactly one BaseHomeworkView subclass. Every method is static and no state is kept
 * between calls.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.AssignmentBaseView;
import com.iflytek.elpmobile.framework.ui.study.view.BaseHomeworkView;
import com.iflytek.elpmobile.framework.ui.study.view.ChoiceHomeworkView;
import com.iflytek.elpmobile.framework.ui.study.view.PhotoAnswerView;
import com.iflytek.elpmobile.framework.ui.study.view.MultiSubTopicView;
import com.iflytek.elpmobile.framework.ui.study.view.MultiChoiceTopicView;
import com.iflytek.elpmobile.framework.ui.study.view.MultiTopicView;
import com.iflytek.elpmobile.framework.ui.study.view.SingleTopicView;
import com.iflytek.elpmobile.framework.ui.study.view.SubjectiveTopicView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

public class QuestionContentViewHelp {

    /**
     * Each constant maps to exactly one view class in createTypedView, so adding a constant needs
     * a matching case there or the method returns null for it.
     */
    public enum StudyType {
        choice, multichoice, subjective, correction, multitopic
    }

    public static AssignmentBaseView createTopicView(Context context,
                                                     StudyUtils.ActivityType activityType, CommonTopic commonTopic,
                                                     HashMap<String, CommonHomeworkConfig> configHashMap, BaseHomeworkView.HomeworkViewListener viewListener) {
        // Because && binds tighter than ||, a subjective topic is hidden in two cases: when
        // support_subjective_topic is off, or when need_commit_answer and recommend_topic are both
        // on. For example, with support_subjective_topic on and both other flags on, a subjective
        // topic still returns null. Callers must therefore handle a null view.
        if (!CommonConfigHelper.getConfig(configHashMap, "support_subjective_topic")
                && StudyUtils.isSubjectiveCategory(commonTopic.getSection().getCategoryCode())
                || (CommonConfigHelper.getConfig(configHashMap, "need_commit_answer")
                && CommonConfigHelper.getConfig(configHashMap, "recommend_topic")
                && StudyUtils.isSubjectiveCategory(commonTopic.getSection().getCategoryCode()))) {
            return null;
        } else {
            // The isIsMulityTopic flag alone decides the wrapper type; category plays no part once
            // the topic is allowed.
            return commonTopic.isIsMulityTopic()
                    ? new MultiSubTopicView(context, activityType, commonTopic, configHashMap, viewListener)
                    : new SingleTopicView(context, activityType, commonTopic, configHashMap, viewListener);
        }
    }

    public static BaseHomeworkView createTypedView(Context context,
                                                   StudyUtils.ActivityType activityType, CommonTopic commonTopic,
                                                   HashMap<String, CommonHomeworkConfig> configHashMap,
                                                   BaseHomeworkView.HomeworkViewListener mListener) {
        StudyType studyType = resolveStudyType(commonTopic, configHashMap);
        if (studyType != null) {
            switch (studyType) {
                case choice:
                    return new ChoiceHomeworkView(context, activityType, commonTopic, configHashMap, mListener);
                case multichoice:
                    return new MultiChoiceTopicView(context, activityType, commonTopic, configHashMap, mListener);
                case subjective:
                    return new SubjectiveTopicView(context, activityType, commonTopic, configHashMap, mListener);
                case correction:
                    return new PhotoAnswerView(context, activityType, commonTopic, configHashMap, mListener);
                case multitopic:
                    return new MultiTopicView(context, activityType, commonTopic, configHashMap, mListener);
            }
        }
        return null;
    }

    /**
     * Checks run in a fixed order, and the first match wins. The multi-topic-in-one flag beats any
     * category, so a single-choice topic with that flag becomes multitopic. Single choice is
     * tested before multi choice. Every other topic is correction only when picture_correct_auto
     * is on and the pigai instance id is neither empty nor the literal text "null"; otherwise it
     * is subjective.
     */
    private static StudyType resolveStudyType(CommonTopic commonTopic, HashMap<String, CommonHomeworkConfig> HashMap) {
        return commonTopic.isIsMulityTopicInOne() ? StudyType.multitopic :
                (StudyUtils.isSingleChoiceCategory(commonTopic.getSection().getCategoryCode()) ? StudyType.choice :
                        (StudyUtils.isMultiChoiceCategory(commonTopic.getSection().getCategoryCode()) ? StudyType.multichoice :
                                (CommonConfigHelper.getConfig(HashMap, "picture_correct_auto") && !TextUtils.isEmpty(commonTopic.getPigaiInstanceId()) && !"null".equals(commonTopic.getPigaiInstanceId()) ? StudyType.correction : StudyType.subjective)));
    }

}
