/*
 * Renders one option row per option of the topic's current sub-topic and, in STUDY mode while
 * answers may still change, lets a tap toggle the user's choice. Each row's look comes from
 * getOptionState, which is recomputed for all rows after every accepted tap. The answerable test
 * depends on activity type, the need_commit_answer config and whether the topic was submitted.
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

/**
 * 单选题的选项；选项状态：0 未选，1 选中（或正确答案），2 选错，3 已选（未公布答案）
 */
public class ChoiceView extends LinearLayout implements View.OnClickListener {

    /**
     * Taps no more than this many milliseconds after the last accepted one are ignored.
     */
    private static final int CLICK_INTERVAL_MS = 200;

    private final CommonTopic topic;
    private final HashMap<String, CommonHomeworkConfig> configs;
    private final StudyUtils.ActivityType activityType;
    private CommonSubTopic subTopic;
    /**
     * Starts at zero, so the first tap is always accepted.
     */
    private long lastClickTime;

    public ChoiceView(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
                      StudyUtils.ActivityType activityType) {
        super(context);
        setOrientation(VERTICAL);
        this.topic = topic;
        this.configs = configs;
        this.activityType = activityType;
        // The topic must be non-null here. An index outside the sub-topic list leaves subTopic
        // null, and then no options are drawn.
        int subTopicIndex = topic.getSubTopicIndex();
        if (subTopicIndex >= 0 && subTopicIndex < topic.getSubTopics().size()) {
            subTopic = topic.getSubTopics().get(subTopicIndex);
        }
        renderOptions();
    }

    private void renderOptions() {
        if (subTopic == null || subTopic.getOptions() == null) {
            return;
        }
        ArrayList<OptionInfo> options = subTopic.getOptions();
        for (int i = 0; i < options.size(); i++) {
            OptionItemView itemView = new OptionItemView(getContext());
            // Each row's state is computed from the option's own index, not from its position i in
            // the list.
            itemView.setOptionInfo(options.get(i), getOptionState(options.get(i).getIndex()));
            // Rows get a click listener only while answerable, so read-only rows never reach
            // onClick.
            if (isAnswerable()) {
                itemView.setOnClickListener(this);
            }
            addView(itemView);
        }
    }

    /**
     * Read-only with show_analysis: the correct option is 1, the user's wrong pick is 2 (0 in
     * REFERENCE), and everything else is 0. Example: correct 1, user 2 gives option 1 → 1 and
     * option 2 → 2. Read-only without show_analysis: the user's pick is 3. Answerable: the user's
     * pick is 1.
     */
    private int getOptionState(int index) {
        if (!isAnswerable()) {
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                if (subTopic.getAnswerIndex() == index) {
                    return 1;
                }
                return activityType != StudyUtils.ActivityType.REFERENCE && subTopic.getUserAnswerIndex() == index ? 2 : 0;
            }
            return subTopic.getUserAnswerIndex() == index ? 3 : 0;
        }
        return subTopic.getUserAnswerIndex() == index ? 1 : 0;
    }

    /**
     * True only in STUDY, and then only if committing is not required or the topic has not been
     * submitted yet.
     */
    private boolean isAnswerable() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            return !CommonConfigHelper.getConfig(configs, "need_commit_answer") || !topic.isSubmit();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Checked again here because submission may have happened after the rows were built.
        if (!isAnswerable() || !(v instanceof OptionItemView)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: taps at 1000 ms and 1150 ms mean the second is dropped (150 ≤ 200); a tap at
        // 1201 ms would pass.
        if (now - lastClickTime <= CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        int index = ((OptionItemView) v).getIndex();
        // Tapping the already-chosen option clears the answer to -1; any other option replaces it.
        if (subTopic.getUserAnswerIndex() == index) {
            subTopic.setUserAnswerIndex(-1);
        } else {
            subTopic.setUserAnswerIndex(index);
        }
        // Any change to the answer marks the topic as not submitted-done.
        topic.setSubmitDone(false);
        // The cast holds because renderOptions adds only OptionItemView children.
        for (int i = 0; i < getChildCount(); i++) {
            OptionItemView item = (OptionItemView) getChildAt(i);
            item.applyState(getOptionState(item.getIndex()));
        }
    }
}
