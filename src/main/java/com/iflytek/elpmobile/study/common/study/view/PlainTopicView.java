/*
 * Displays a topic with no surrounding material: the base view's slot group is placed straight
 * into rootView to fill it, and index changes are passed on to TopicContainer children.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.SlotController;
import com.iflytek.elpmobile.study.common.study.view.question.TopicContainer;

import java.util.HashMap;

/**
 *
 * 可直接展示的题目
 */
public class PlainTopicView extends AnswerResultBaseView {

    public PlainTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> optionsMap, TopicContainer.AnswerListener callback, SlotController slotHelper) {
        super(context, activityType, topic, optionsMap, callback, slotHelper);
    }

    @Override
    protected void bindContent() {
        // Without a slot group nothing is added and the view stays empty.
        if (slotViewGroup != null) {
            rootView.addView(slotViewGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * There is nothing to fill beyond the slots, so this hook is left empty.
     */
    @Override
    protected void setupListeners() {

    }

    @Override
    protected void onIndexChanged(int index) {
        // i runs over slotViewGroup's children, and each TopicContainer among them
        // gets the new index.
        if (slotViewGroup != null) {
            for (int i=0; i<slotViewGroup.getChildCount(); i++) {
                if (slotViewGroup.getChildAt(i) instanceof TopicContainer) {
                    ((TopicContainer)slotViewGroup.getChildAt(i)).onIndexChanged(index);
                }
            }
        }
    }
}
