/*
 * What the paper practice screens send when a set is handed in, and the flags of a topic package:
 * the answers as [{topicId, answer}] (a choice as its option letters, in order; anything else as
 * the text written), and the package's homeworkConfigs by code.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * All members are static. build turns a list of topics into the JSON string of answers, and
 * configs indexes a package's homework configs; neither keeps any state between calls.
 */
public class StudyAnswers {

    /**
     * Option letters by index: 0 is A and 9 is J. An index outside 0..9 has no letter and is not
     * turned into one.
     */
    private static final String LETTERS = "ABCDEFGHIJ";

    public static String build(List<CommonTopic> topics) {
        JSONArray answers = new JSONArray();
        // A null list gives the empty array "[]" rather than null.
        if (topics == null) {
            return answers.toString();
        }
        try {
            for (CommonTopic topic : topics) {
                JSONObject answer = new JSONObject();
                answer.put("topicId", topic.getTopicId());
                answer.put("answer", answerOf(topic));
                answers.put(answer);
            }
        } catch (JSONException e) {
            // A JSONException ends the loop early; the topics put before it are still in the
            // returned string.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return answers.toString();
    }

    private static String answerOf(CommonTopic topic) {
        // A topic without subtopics answers with an empty string.
        if (topic.getSubTopics().isEmpty()) {
            return "";
        }
        // Only the subtopic at the topic's current subtopic index is read; other subtopics add
        // nothing to the answer.
        CommonSubTopic sub = topic.getSubTopics().get(topic.getSubTopicIndex());
        // A single choice is tried first: index 2 gives "C". A negative index such as -1 falls
        // through to the multiple-choice list.
        if (sub.getUserAnswerIndex() >= 0 && sub.getUserAnswerIndex() < LETTERS.length()) {
            return String.valueOf(LETTERS.charAt(sub.getUserAnswerIndex()));
        }
        List<Integer> indexes = sub.getUserAnswerIndexArray();
        if (indexes != null && !indexes.isEmpty()) {
            StringBuilder letters = new StringBuilder();
            for (Integer i : indexes) {
                // Letters follow the list's order: [0, 2, 3] gives "ACD" and [1, 12] gives "B". If
                // every index is dropped, the result is "" and the text answer is not consulted.
                if (i != null && i >= 0 && i < LETTERS.length()) {
                    letters.append(LETTERS.charAt(i));
                }
            }
            return letters.toString();
        }
        // The answer model's text wins; getTextUserAnswer is used only when the model or its text
        // is null.
        String text = sub.getUserAnswerModel() == null ? null : sub.getUserAnswerModel().getText();
        if (text == null) {
            text = sub.getTextUserAnswer();
        }
        return text == null ? "" : text;
    }

    public static HashMap<String, CommonHomeworkConfig> configs(CommonTopicPackageQuestion question) {
        HashMap<String, CommonHomeworkConfig> map = new HashMap<String, CommonHomeworkConfig>();
        if (question != null && question.getHomeworkConfigs() != null) {
            for (CommonHomeworkConfig config : question.getHomeworkConfigs()) {
                // Configs sharing a code overwrite each other, so the last one in the list is
                // kept.
                map.put(config.getCode(), config);
            }
        }
        return map;
    }
}
