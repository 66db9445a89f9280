package com.iflytek.elpmobile.framework.utils;

import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;

/**
 * The kinds of homework questions, by category code, and whether a question was answered.
 */
public class StudyUtils {

    /** How a homework is opened: to answer (STUDY), to see the marked result (PARSE), to look at (REFERENCE). */
    public enum ActivityType {
        STUDY, PARSE, REFERENCE
    }

    public static final String CATEGORY_SINGLE_CHOICE = "00";
    public static final String CATEGORY_MULTI_CHOICE = "01";
    public static final String CATEGORY_INDEFINITE_CHOICE = "03";

    public static boolean isSingleChoiceCategory(String categoryCode) {
        return CATEGORY_SINGLE_CHOICE.equals(categoryCode);
    }

    public static boolean isMultiChoiceCategory(String categoryCode) {
        return CATEGORY_MULTI_CHOICE.equals(categoryCode) || CATEGORY_INDEFINITE_CHOICE.equals(categoryCode);
    }

    /** Answered in words or with photos (not a choice). */
    public static boolean isSubjectiveCategory(String categoryCode) {
        return !isSingleChoiceCategory(categoryCode) && !isMultiChoiceCategory(categoryCode);
    }

    /** Choice questions whose sub questions stand alone, each numbered. */
    public static boolean isStandaloneCategory(String categoryCode) {
        return isSingleChoiceCategory(categoryCode) || isMultiChoiceCategory(categoryCode);
    }

    /** Every sub question has an answer: an option, options, text or a picture. */
    public static boolean isTopicAnswered(CommonTopic topic) {
        for (CommonSubTopic sub : topic.getSubTopics()) {
            boolean answered = sub.getUserAnswerIndex() >= 0
                    || (sub.getUserAnswerIndexArray() != null && !sub.getUserAnswerIndexArray().isEmpty())
                    || (sub.getTextUserAnswer() != null && !sub.getTextUserAnswer().trim().isEmpty())
                    || !sub.getUserAnswerPicList().isEmpty();
            if (!answered) {
                return false;
            }
        }
        return !topic.getSubTopics().isEmpty();
    }
}
