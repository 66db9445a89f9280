/*
 * Single choice variant of the homework page: it draws one OptionItemView per option of the
 * current sub topic and builds the analysis text. Each option's look comes from a state computed
 * from the answerable flag, the show_analysis config and the correct and user answer indexes.
 * Debounced clicks on options toggle the user's answer on the sub topic model and then reapply
 * states to the existing option views without rebuilding them. Both render hooks are called from
 * the base constructor, before this class's instance setup finishes.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * single choice homework view
 */
public class ChoiceHomeworkView extends BaseHomeworkView {

    /**
     * min click interval
     */
    private static int clickIntervalMs = 200;

    /**
     * last click time
     */
    private long lastClickTime;

    /**
     * @param context
     * @param activityType
     * @param topic
     * @param configMap
     */
    public ChoiceHomeworkView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap, HomeworkViewListener listener) {
        super(context, activityType, topic, configMap, listener);
    }

    /**
     * fill the pending pic view when the index matches this topic
     *
     * @param subTopicIndex
     */
    @Override
    protected void onSubTopicPageChanged(int subTopicIndex) {
        // The parameter shadows the subTopicIndex field and is compared with the topic's own
        // index. When they match, the slot remembered by onAddPicClick receives the sub topic's
        // last picture, and an empty add slot is appended while fewer than three slots exist.
        if (topic.getIndex() == subTopicIndex) {
            if (pendingPicView != null) {
                pendingPicView.setPicPath(currentSubTopic.getLastPic(), false);
            }
            if (picProcessLayout.getChildCount() < 3) {
                addPicView(true);
            }
        }
    }

    /**
     * render options
     */
    @Override
    protected void renderOptions() {
        // Options are appended to the layout. Click handling is attached only while the topic is
        // answerable, so in view mode taps on options do nothing.
        optionsLayout.setVisibility(View.VISIBLE);
        if (currentSubTopic.getOptions() != null && currentSubTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> optionItems = currentSubTopic.getOptions();
            OptionItemView optionItem;
            for (int i = 0; i < optionItems.size(); i++) {
                optionItem = new OptionItemView(getContext());
                optionItem.setOptionInfo(optionItems.get(i),
                        getOptionState(optionItems.get(i).getIndex()));
                if (isAnswerable()) {
                    optionItem.setOnClickListener(this);
                }
                optionsLayout.addView(optionItem);
            }
        }
    }

    /**
     * render analysis info
     */
    @Override
    protected void renderAnalysis() {
        // While answerable, the result icon is hidden and the analysis section keeps its inflated
        // visibility.
        if (isAnswerable()) {
            //可作答 不显示解析内容
            resultImage.setVisibility(View.GONE);
        } else {
            parseLayout.setVisibility(View.VISIBLE);
            if (StudyUtils.ActivityType.REFERENCE == activityType) {  //不可作答 查看状态
                rightAnswerView.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
                answerParseView.setHtmlText(topic.getAnalysisHtml());
            } else { //已作答 显示解析内容
                // With show_analysis on, the text combines the correct answer at subTopicIndex
                // with the user's outcome. The correct answer is empty when the option answer list
                // is too short. The outcome is correct, wrong with the user's text, or half
                // correct. A not-answered message is used when the result is wrong with no text,
                // or of any other type.
                if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
                    refreshResultIcon();
                    String style;
                    style = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，",
                            (topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subTopicIndex) ? topic.getOptionAnswer().get(subTopicIndex).getAnswer() : "");
                    if ("CORRECT".equals(topic.getResultType())) {
                        style += "回答正确。";
                    } else if ("WRONG".equals(topic.getResultType())) {
                        if (currentSubTopic.getUserAnswerModel() != null && !TextUtils.isEmpty(currentSubTopic.getUserAnswerModel().getText())) {
                            style += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", currentSubTopic.getUserAnswerModel().getText());
                        } else {
                            style += "您未作答。";
                        }
                    } else if ("HALFCORRECT".equals(topic.getResultType())) {
                        if (currentSubTopic.getUserAnswerModel() != null) {
                            style += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答半对。", currentSubTopic.getUserAnswerModel().getText());
                        } else {
                            style += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答半对。", "");
                        }
                    } else {
                        style += "您未作答。";
                    }
                    rightAnswerView.setHtmlText(style);
                    rightAnswerView.setVisibility(View.VISIBLE);
                    answerParseView.setHtmlText(topic.getAnalysisHtml());
                } else {
                    // With show_analysis off, fixed placeholder texts stand in for the answer and
                    // the analysis.
                    rightAnswerView.setHtmlText("老师暂未公布答案");
                    answerParseView.setHtmlText("略");
                }
            }
        }
    }

    /**
     * get question state: 0 normal, 1 right answer or checked,
     * 2 wrong user answer, 3 user answer while analysis is hidden
     *
     * @param index
     * @return
     */
    private int getOptionState(int index) {
        // Example: not answerable with show_analysis on, correct index 1 and user index 3. Option
        // 1 gets 1, option 3 gets 2 (0 under REFERENCE) and the rest get 0. With show_analysis
        // off, option 3 gets 3. While answerable, only the user's current choice keeps the default
        // 1.
        int state = 1;
        if (!isAnswerable()) {    //非作答状态
            if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {  //是否显示解析内容
                if (currentSubTopic.getAnswerIndex() == index) {
                    //正确答案准备填充
                    state = 1;
                } else {
                    if (StudyUtils.ActivityType.REFERENCE != activityType) {
                        if (currentSubTopic.getUserAnswerIndex() == index) {
                            //您的答案
                            state = 2;
                        } else {
                            state = 0;
                        }
                    } else {
                        state = 0;
                    }
                }
            } else {
                if (currentSubTopic.getUserAnswerIndex() == index) {
                    //您的答案
                    state = 3;
                } else {
                    state = 0;
                }
            }
        } else {    //作答状态
            if (currentSubTopic.getUserAnswerIndex() != index) {
                state = 0;
            }
        }

        return state;
    }

    /**
     * toggle selected option
     *
     * @param index
     */
    private void toggleOption(int index) {
        // Tapping the option already chosen clears the answer to -1 and sets submit done to true.
        // Choosing another option stores it and sets submit done to false. Only the option views
        // are repainted afterwards.
        if (currentSubTopic.getUserAnswerIndex() == index) {
            currentSubTopic.setUserAnswerIndex(-1);
            topic.setSubmitDone(true);
        } else {
            currentSubTopic.setUserAnswerIndex(index);
            topic.setSubmitDone(false);
        }

        refreshContent();
    }

    /**
     * refresh content
     */
    private void refreshContent() {
        // Reapplies states to the existing children, so every child of optionsLayout is expected
        // to be an OptionItemView. Being private, it is separate from the base class's
        // refreshContent and is never called by it.
        OptionItemView optionView;
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            optionView = (OptionItemView) optionsLayout.getChildAt(i);
            optionView.applyState(getOptionState(optionView.getIndex()));
        }
    }

    /**
     * click actions
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (isAnswerable()) {
            if (v instanceof OptionItemView) {
                long now = System.currentTimeMillis();
                // A tap within 200 ms of the last accepted one is dropped. lastClickTime starts at
                // 0, so the first tap always passes.
                if ((now - lastClickTime) > clickIntervalMs) {
                    lastClickTime = now;
                    toggleOption(((OptionItemView) v).getIndex());
                }
            }
        }
    }
}
