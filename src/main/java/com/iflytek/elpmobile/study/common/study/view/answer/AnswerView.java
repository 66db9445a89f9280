/*
 * Builds the answer panel under a question as HTML in answerText: the correct answer and, where
 * known, the student's answer and whether it was right. The constructor stores the topic, picks
 * the current sub topic, inflates the layout and then lets bindContent choose a renderer from the
 * study type. Every renderer except the subjective one hides the panel for REFERENCE activities.
 * Each renderer shows a fixed notice instead of answers when the "show_analysis" option is off,
 * and correction topics hide the whole view.
 */
package com.iflytek.elpmobile.study.common.study.view.answer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.BaseQuestionView;
import com.iflytek.elpmobile.study.common.study.view.question.TopicContainer;

import java.util.HashMap;

/**
 * 答案视图类
 */
public class AnswerView extends BaseQuestionView {

    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> optionsMap;

    private StudyUtils.ActivityType activityType;
    private TopicContainer.AnswerListener callback;
    private int subTopicIndex;
    /**
     * Sub topic at the topic's sub topic index. It stays null when that index is negative or the
     * topic has no sub topics, so readers must check it.
     */
    private CommonSubTopic subTopic;

    protected FontModeHtmlTextView answerText;
    protected LinearLayout answerLayout;

    public AnswerView(Context context, int index,
                      CommonTopic topic,
                      HashMap<String, CommonHomeworkConfig> optionsMap,
                      StudyUtils.ActivityType activityType,
                      TopicContainer.AnswerListener callback) {
        super(context, index);
        this.topic = topic;
        this.optionsMap = optionsMap;
        subTopicIndex = topic.getSubTopicIndex();
        if (subTopicIndex>=0 && !ListUtils.isEmpty(topic.getSubTopics())) {
            this.subTopic = topic.getSubTopics().get(subTopicIndex);
        }
        this.activityType = activityType;
        this.callback = callback;

        setOrientation(LinearLayout.VERTICAL);

        // initLayout must run before bindContent, which writes into answerText and answerLayout.
        initLayout(context);
        bindContent();
    }

    private void initLayout(Context context) {
        // With no parent at inflate time, the root's layout_ attributes are dropped and addView
        // gives it default params.
        View rootView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.question_answer_view, null);
        answerText = (FontModeHtmlTextView)rootView.findViewById(R.id.txt_right_answer);
        answerLayout = (LinearLayout)rootView.findViewById(R.id.layout_answer);
        addView(rootView);
    }

    private void bindContent() {

        // getStudyType comes from BaseQuestionView; a null type returns early and leaves
        // visibility and text untouched.
        QuestionContentViewHelp.StudyType type = getStudyType(this.topic, optionsMap);

        if (null == type) {
            return;
        }

        // choice and multichoice show one sub topic's result, multitopic lists every sub topic,
        // subjective shows the stored answer text, and correction hides the view.
        switch (type) {
            case choice:
                setVisibility(VISIBLE);
                initTopicNumber();
                break;
            case multichoice:
                setVisibility(VISIBLE);
                initSlots();
                break;
            case multitopic:
                setVisibility(VISIBLE);
                initViews();
                break;
            case subjective:
                setVisibility(VISIBLE);
                setupListeners();
                break;
            case correction:
                setVisibility(GONE);
                break;
        }
    }

    private void setupListeners() {

        // Reads subTopic's answer only when show_analysis is on; otherwise shows the notice that
        // the teacher has not published the answer.
        if (CommonConfigHelper.getConfig(optionsMap, "show_analysis")) {
            answerText.setHtmlText(subTopic != null ? subTopic.getAnswer() : "");
        } else {
            answerText.setHtmlText("老师暂未公布答案");
        }
    }


    /**
     * Builds one line per sub topic, the first without a leading <br>. For single choice with
     * answers A and C, where the student chose A and then B, the text is 小题1 正确答案是A，回答正确;<br>小题2
     * 正确答案是C，您的答案是B，回答错误; with the answers coloured.
     */
    private void initViews() {

        if (StudyUtils.ActivityType.REFERENCE != activityType) {
            if (CommonConfigHelper.getConfig(optionsMap, "show_analysis")) {
                String finalHtmlText = "";

                {
                    String htmlText = "";

                    if (StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())) {

                        for (int i = 0; i < topic.getSubTopics().size(); i++) {
                            CommonSubTopic commonSubTopic = topic.getSubTopics().get(i);
                            String correctAnswer = "";
                            // The correct answer for sub topic i comes from optionAnswer at the
                            // same position, and is left empty when that list is null or too short.
                            if (topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > i) {
                                correctAnswer = topic.getOptionAnswer().get(i).getAnswer();
                            }

                            if (i > 0) {
                                finalHtmlText += (String.format("<br>小题%d 正确答案是<font color=\"#05c1ae\">%s</font>", i + 1, correctAnswer));
                            } else {
                                finalHtmlText += (String.format("小题%d 正确答案是<font color=\"#05c1ae\">%s</font>", i + 1, correctAnswer));
                            }


                            // Right only when a correct index exists (not -1) and equals the
                            // chosen one; any other chosen index counts as wrong, and -1 means
                            // unanswered.
                            if (commonSubTopic.getAnswerIndex() != -1 &&
                                    commonSubTopic.getAnswerIndex() == commonSubTopic.getUserAnswerIndex()) {
                                finalHtmlText += "，回答正确;";
                            } else if (commonSubTopic.getUserAnswerIndex() != -1) {
                                finalHtmlText += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答错误;",
                                        commonSubTopic.getUserAnswerModel() != null ? commonSubTopic.getUserAnswerModel().getText() : "");
                            } else {
                                //未作答
                                finalHtmlText += htmlText;
                            }
                        }


                    } else if (StudyUtils.isMultiChoiceCategory(topic.getSection().getCategoryCode())) {

                        for (int i = 0; i < topic.getSubTopics().size(); i++) {
                            CommonSubTopic commonSubTopic = topic.getSubTopics().get(i);
                            String correctAnswer = "";
                            if (topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > i) {
                                correctAnswer = topic.getOptionAnswer().get(i).getAnswer();
                            }

                            if (i > 0) {
                                finalHtmlText += (String.format("<br>小题%d 正确答案是<font color=\"#05c1ae\">%s</font>", i + 1, correctAnswer));
                            } else {
                                finalHtmlText += (String.format("小题%d 正确答案是<font color=\"#05c1ae\">%s</font>", i + 1, correctAnswer));
                            }

                            //选中的答案与正确答案相同
                            if (commonSubTopic.getAnswerIndexArray() != null
                                    && commonSubTopic.getUserAnswerIndexArray() != null
                                    && commonSubTopic.getAnswerIndexArray().size() == commonSubTopic.getUserAnswerIndexArray().size()
                                    && StudyUtils.getIndexMask(commonSubTopic.getAnswerIndexArray()) == StudyUtils.getIndexMask(commonSubTopic.getUserAnswerIndexArray())) {
                                // Reached only when both index lists exist, have the same size and
                                // give equal StudyUtils.getIndexMask values.
                                finalHtmlText += "，回答正确。";

                            } else if (commonSubTopic.getUserAnswerIndexArray() != null && (commonSubTopic.getUserAnswerIndexArray() == null || commonSubTopic.getUserAnswerIndexArray().size() != 0)) {

                                // The wrong branch needs a non-null, non-empty user list. A null
                                // or empty list falls through to the unanswered case, which
                                // appends htmlText, a value the loop never changes.
                                finalHtmlText += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答错误。",
                                        commonSubTopic.getUserAnswerModel() != null ? commonSubTopic.getUserAnswerModel().getText() : "");
                            } else {
                                //未作答
                                finalHtmlText += htmlText;
                            }
                        }
                    }
                }

                // A category that is neither single nor multi choice never runs a loop, so the
                // text set here has no per-sub-topic lines.
                answerText.setHtmlText(finalHtmlText);
                answerText.setVisibility(VISIBLE);
            }
            else{
                // With analysis off only the text changes; answerText keeps whatever visibility
                // the layout gave it.
                answerText.setHtmlText("老师暂未公布答案");
            }
        } else {
            // REFERENCE activities hide the answer text and its layout but leave this view itself
            // visible.
            answerText.setVisibility(GONE);
            answerLayout.setVisibility(GONE);
        }
    }

    /**
     * 根据选择框勾选来显示答案
     */
    private void initSlots() {

        if (StudyUtils.ActivityType.REFERENCE != activityType) {
            if (CommonConfigHelper.getConfig(optionsMap, "show_analysis")) {
                // Uses the answer at subTopicIndex only when optionAnswer is long enough, else an
                // empty answer.
                String answer = subTopicIndex >= 0 && topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subTopicIndex ?
                        topic.getOptionAnswer().get(subTopicIndex).getAnswer() : "";
                String htmlText = String.format("正确答案是<font color=\"#05c1ae\">%s</font>", answer);

                // resultType decides the suffix. CORRECT adds 回答正确; WRONG adds the student's
                // answer only if its text is non-empty; HALFCORRECT always adds it, with empty
                // text when subTopic or its answer model is null. Any other value shows the
                // correct answer alone.
                if ("CORRECT".equals(topic.getResultType())) {
                    //回答正确
                    htmlText += "，回答正确。";
                } else if ("WRONG".equals(topic.getResultType())) {
                    if (subTopic != null && subTopic.getUserAnswerModel() != null &&
                            !TextUtils.isEmpty(subTopic.getUserAnswerModel().getText())) {
                        htmlText += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答错误。",
                                subTopic.getUserAnswerModel().getText());
                    }
                } else if("HALFCORRECT".equals(topic.getResultType())) {
                    htmlText += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答半对。",
                            subTopic != null && subTopic.getUserAnswerModel() != null ? subTopic.getUserAnswerModel().getText() : "");
                }


                answerText.setHtmlText(htmlText);
                answerText.setVisibility(VISIBLE);
            }
            else{
                answerText.setHtmlText("老师暂未公布答案");
            }

        } else {
            answerText.setVisibility(GONE);
            answerLayout.setVisibility(GONE);
        }
    }

    /**
     * 选择题答案处理逻辑
     */
    private void initTopicNumber() {

        if (StudyUtils.ActivityType.REFERENCE != activityType) {

            if (CommonConfigHelper.getConfig(optionsMap, "show_analysis")) {
                // Same lookup and suffix rules as initSlots; with answer B and a WRONG result
                // whose user text is D, the text becomes 正确答案是B，您的答案是D，回答错误。 with B and D
                // coloured.
                String answer = subTopicIndex >= 0 && topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subTopicIndex ?
                        topic.getOptionAnswer().get(subTopicIndex).getAnswer() : "";
                String htmlText = String.format("正确答案是<font color=\"#05c1ae\">%s</font>", answer);

                if ("CORRECT".equals(topic.getResultType())) {
                    //回答正确
                    htmlText += "，回答正确。";
                } else if ("WRONG".equals(topic.getResultType())) {
                    //回答错误
                    if (subTopic != null && subTopic.getUserAnswerModel() != null &&
                            !TextUtils.isEmpty(subTopic.getUserAnswerModel().getText())) {
                        htmlText += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答错误。",
                                subTopic.getUserAnswerModel().getText());
                    }
                } else if("HALFCORRECT".equals(topic.getResultType())) {
                    //回答半对
                    if (subTopic != null && subTopic.getUserAnswerModel() != null) {
                        htmlText += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答半对。",
                                subTopic.getUserAnswerModel().getText());
                    } else {
                        // With no sub topic or answer model, the half-correct suffix is still
                        // added, with an empty answer slot.
                        htmlText += String.format("，您的答案是<font color=\"#ff673e\"></font>，回答半对。");
                    }
                }

                answerText.setHtmlText(htmlText);
                answerText.setVisibility(VISIBLE);

            }
            else{
                answerText.setHtmlText("老师暂未公布答案");
            }
        } else {
            // Same REFERENCE handling as the other renderers: the text and its layout hide, this
            // view does not.
            answerText.setVisibility(GONE);
            answerLayout.setVisibility(GONE);
        }
    }
}
