/*
 * Renders a single-choice topic from a TopicDetail as a column of OptionItemView rows. Once the
 * topic is no longer editable, or its source is not "2", it also fills the parse section with a
 * result image, answer text, analysis and related videos. bindOptions builds one row per option,
 * with a state from getOptionState. onClick debounces option clicks and hands them to
 * toggleAnswer, which changes the stored user answer, has bindTopic recompute every row from the
 * same TopicDetail, and then tells the registered listener. The user answer index in TopicDetail
 * is the shared state read by both the option rows and the parse text.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;

/**
 * 选择题内容显示封装类
 *
 */
public class ChoiceContentView extends AdapterTopicPackageQtView {

    public ChoiceContentView(Context context) {
        super(context);
    }

    public ChoiceContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OptionItemView.OnOptionSelectedListener optionListener;

    /**
     * Minimum gap in milliseconds between accepted option clicks, checked against lastClickTime in
     * onClick.
     */
    private static int clickIntervalMs = 200;

    /**
     * Time of the last accepted click, 0 until the first one, so the first click always passes the
     * interval check.
     */
    private long lastClickTime;

    /**
     * Stores the topic in the inherited topicDetail field, which every binding and click method
     * here reads; the int goes to the superclass unchanged.
     */
    public ChoiceContentView(Context context, TopicDetail topicDetail, int i) {
        super(context, topicDetail, i);
        this.topicDetail = topicDetail;
    }

    @Override
    public void setOptionItemListener(OptionItemView.OnOptionSelectedListener listener) {
        // May stay null; toggleAnswer checks for that before calling it.
        optionListener = listener;
    }

    @Override
    protected void bindOptions() {
        // A null or empty option list adds no rows, leaving optionsLayout as it was.
        if (topicDetail.getOptions() != null && topicDetail.getOptions().size() > 0) {
            ArrayList<OptionInfo> optionList = topicDetail.getOptions();
            for (int j = 0; j < optionList.size(); j++) {
                OptionItemView optionItem = new OptionItemView(getContext());
                optionItem.setOptionInfo(optionList.get(j), getOptionState(optionList.get(j).getIndex()));
                // Rows get this view as click listener only when editable, so read-only topics
                // never reach toggleAnswer.
                if (isEditable()) {
                    optionItem.setOnClickListener(this);
                }
                optionsLayout.addView(optionItem);
            }
        }
    }

    // 选项状态：0 未选中，1 选中或正确答案，2 用户选错
    private int getOptionState(int index) {
        // Example with correct index 1 and user pick 2: once submitted, index 1 gives 1, index 2
        // gives 2 and index 0 gives 0. Before submit only the user's pick gives 1, so the correct
        // answer is not revealed.
        int state = 1;
        if (topicDetail.isSubmit()) {
            if (topicDetail.getAnswerIndex() != index) {
                state = topicDetail.getUserAnswerIndex() == index ? 2 : 0;
            }
        } else if (topicDetail.getUserAnswerIndex() != index) {
            state = 0;
        }
        return state;
    }

    @Override
    protected void bindParseView() {
        // When editable with source "2", only the result image is hidden and the rest of the parse
        // section is left untouched.
        if (isEditable() && topicDetail.getTopicSource().equals("2")) {
            resultImage.setVisibility(View.GONE);
        } else {
            photoTipsText.setText("答题过程");
            reuploadButton.setVisibility(View.GONE);
            parseLayout.setVisibility(View.VISIBLE);
            if (topicDetail.getTopicSource().equals("2")) {
                resultImage.setVisibility(View.VISIBLE);
                if ("CORRECT".equals(topicDetail.getResultType())) {
                    resultImage.setBackgroundResource(AppResources.drawable.img_assignment_right);
                } else {
                    resultImage.setBackgroundResource(AppResources.drawable.img_assignment_wrong);
                }
                // Falls back to an empty id when options are null, the answer index is -1, or the
                // index is past the end of the list.
                String tempAnswer = topicDetail.getOptions() != null && topicDetail.getAnswerIndex() != -1 && topicDetail.getOptions().size() > topicDetail.getAnswerIndex() ? topicDetail.getOptions().get(topicDetail.getAnswerIndex()).getId() : "";
                String rightAnswerStr = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，", tempAnswer);
                // An answer index of -1 never counts as correct, even when the user index is also
                // -1.
                if (topicDetail.getAnswerIndex() != -1 && topicDetail.getAnswerIndex() == topicDetail.getUserAnswerIndex()) {
                    rightAnswerStr += "回答正确。";
                } else {
                    if (topicDetail.getUserAnswerIndex() == -1) {
                        rightAnswerStr += "您未作答。";
                    } else {
                        rightAnswerStr += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", topicDetail.getOptions().get(topicDetail.getUserAnswerIndex()).getId());
                    }
                }
                rightAnswer.setHtmlText(rightAnswerStr);
                rightAnswer.setVisibility(View.VISIBLE);
            } else if (topicDetail.getTopicSource().equals("1")) {
                rightAnswer.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
            }
            answerParse.setHtmlText(topicDetail.getAnalysisHtml());
            //显示相关视频
            if (topicDetail.getVideos() != null && topicDetail.getTopicSource().equals("1")) {
                videoParseView.setVisibility(VISIBLE);
                optionAdapter = new VacationVideoAdapter(getContext(), topicDetail.getVideos());
                videoParseList.setupAdapter(optionAdapter);
                videoParseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {
                        playVideo(topicDetail.getVideos().get(position).getUrl());
                    }
                });
            }
        }
    }

    /**
     * 回答问题
     *
     * @param index
     */
    private void toggleAnswer(int index) {
        boolean selected;
        // Clicking the option already chosen clears the answer to -1, and any other option
        // replaces it, so at most one option is ever chosen.
        if (topicDetail.getUserAnswerIndex() == index) {
            selected = false;
            topicDetail.setUserAnswerIndex(-1);
        } else {
            selected = true;
            topicDetail.setUserAnswerIndex(index);
        }
        // Rows are restyled before the listener is told, so the listener already sees the updated
        // state.
        bindTopic();
        if (optionListener != null) {
            optionListener.onOptionSelected(index, selected);
        }
    }

    private void bindTopic() {
        // Every child is cast to OptionItemView, as added by bindOptions; state is computed from
        // each row's own index, not its position.
        int count = optionsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            OptionItemView item = (OptionItemView) optionsLayout.getChildAt(i);
            item.applyState(getOptionState(item.getIndex()));
        }
    }

    @Override
    public void onClick(View view) {
        // Base click handling always runs first; answer toggling is skipped entirely when the
        // source is "1".
        super.onClick(view);
        if (!topicDetail.getTopicSource().equals("1")) {
            if (view instanceof OptionItemView) {
                long currentTime = System.currentTimeMillis();
                // Example: clicks at 1000 and 1150 ms leave the second ignored, since 150 is not
                // over 200. lastClickTime moves only on accepted clicks, so a burst is measured
                // from the last accepted one.
                if (currentTime - lastClickTime > clickIntervalMs) {
                    lastClickTime = currentTime;
                    int index = ((OptionItemView) view).getIndex();
                    toggleAnswer(index);
                }
            }
        }
    }

    /**
     * @return true 用户已选择答案
     */
    private boolean buildPhotoOptions() {
        // Any stored index 0 or above counts as chosen; -1 means none.
        return topicDetail.getUserAnswerIndex() >= 0;
    }

}
