/*
 * Renders the options of the topic's current sub-question as a vertical list and, while answering
 * is allowed, lets the user toggle them. Each option's state code comes from the user-selected and
 * correct answer index lists, whether answering is allowed, the show_analysis config and the
 * activity type. A click toggles the index in the user answer list, updates the topic's
 * submit-done flag and then recomputes every row's state.
 */
package com.iflytek.elpmobile.study.common.study.view.question;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OptionListView extends LinearLayout implements View.OnClickListener {

    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> configs;
    private CommonSubTopic subTopic;
    private int subTopicIndex;
    private StudyUtils.ActivityType activityType;

    /**
     * Holds the time of the last accepted click, and starting at zero lets the first click
     * through. The interval is static, so all instances share it.
     */
    private long lastClickTime;
    private static int clickIntervalMs = 200;

    public OptionListView(Context context, CommonTopic topic,
                          HashMap<String, CommonHomeworkConfig> configs, StudyUtils.ActivityType activityType) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.topic = topic;
        this.activityType = activityType;
        this.configs = configs;
        // An index of -1 means there is no sub-question, so subTopic stays null and no options are
        // rendered. The topic itself must not be null.
        this.subTopicIndex = this.topic.getSubTopicIndex();
        if (subTopicIndex != -1) {
            subTopic = this.topic.getSubTopics().get(subTopicIndex);
        }
        renderOptions();
    }

    private void renderOptions() {
        if (subTopic != null && subTopic.getOptions() != null && subTopic.getOptions().size() > 0) {
            OptionItemView itemView = null;
            ArrayList<OptionInfo> options = subTopic.getOptions();
            for (int i = 0; i < options.size(); i++) {
                itemView = new OptionItemView(getContext());
                itemView.setOptionInfo(options.get(i), getOptionState(options.get(i).getIndex()));
                // Listeners are attached only if answering is allowed when the list is built.
                // onClick checks again because submitting can change that later.
                if (isAnswerable()) {
                    itemView.setOnClickListener(this);
                }
                this.addView(itemView);
            }
        }
    }

    /**
     * The default is 1. When read-only with show_analysis on, correct options keep 1, a wrong
     * option the user picked gets 2 unless the activity is REFERENCE, and the rest get 0. When
     * read-only with it off, picked options get 3 and the rest 0. When answerable, picked options
     * get 1 and the rest 0. For example, with correct [1], picked [2] and PARSE with analysis
     * shown, indices 0, 1 and 2 give 0, 1 and 2.
     */
    private int getOptionState(int index) {
        int state = 1;

        List<Integer> selectedUserAnswers = subTopic.getUserAnswerIndexArray();
        List<Integer> rightAnswers = subTopic.getAnswerIndexArray();

        // 只读
        if (!isAnswerable()) {
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                if (!rightAnswers.contains(index)) {
                    state = activityType != StudyUtils.ActivityType.REFERENCE
                            ? selectedUserAnswers.contains(index) ? 2 : 0 : 0;
                }
            } else {
                state = selectedUserAnswers.contains(index) ? 3 : 0;
            }
        } else {// 可回答
            if (!selectedUserAnswers.contains(index)) {
                state = 0;
            }
        }

        return state;
    }

    private void toggleAnswer(int index) {
        List<Integer> currSelectedIndexArray = subTopic.getUserAnswerIndexArray();

        if (currSelectedIndexArray.contains(index)) {
            // The Integer cast makes remove drop the value rather than the element at that
            // position: removing 2 from [0, 2] leaves [0] instead of going out of range. Removing
            // the last selection sets the submit-done flag, and any addition clears it.
            currSelectedIndexArray.remove((Integer) index);
            subTopic.setUserAnswerIndexArray(currSelectedIndexArray);

            topic.setSubmitDone(currSelectedIndexArray.size() == 0);
        } else {
            currSelectedIndexArray.add((Integer) index);
            subTopic.setUserAnswerIndexArray(currSelectedIndexArray);

            topic.setSubmitDone(false);
        }

        refreshOptionStates();
    }

    private void refreshOptionStates() {
        OptionItemView itemView = null;
        for (int i = 0, itemCount = this.getChildCount(); i < itemCount; i++) {
            // The cast holds because every child this class adds is an OptionItemView.
            itemView = (OptionItemView) this.getChildAt(i);
            int state = getOptionState(itemView.getIndex());
            itemView.applyState(state);
        }
    }

    protected boolean isAnswerable() {
        boolean answerable = true;

        // Only STUDY allows answering, and only while need_commit_answer is off or the topic is
        // not yet submitted.
        if (activityType == StudyUtils.ActivityType.STUDY) {
            answerable = !CommonConfigHelper.getConfig(configs, "need_commit_answer")
                    || !topic.isSubmit();
        } else {
            answerable = false;
        }

        return answerable;
    }

    @Override
    public void onClick(View v) {
        if (isAnswerable() && v instanceof OptionItemView) {
            long now = System.currentTimeMillis();
            // Clicks within 200 ms of the last accepted one are ignored, so a double tap does not
            // toggle an option on and straight back off.
            if (now - lastClickTime > clickIntervalMs) {
                lastClickTime = now;
                toggleAnswer(((OptionItemView) v).getIndex());
            }
        }
    }

}
