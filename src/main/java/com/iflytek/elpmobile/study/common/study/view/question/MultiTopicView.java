/*
 * Lists every sub-question of a topic as rows built eagerly by SubTopicAdapter and added directly
 * into this vertical layout, so all rows exist at once rather than being recycled.
 */
package com.iflytek.elpmobile.study.common.study.view.question;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.common.study.adapter.SubTopicAdapter;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;

/**
 * 一题多问的选择题：每个小题一行题干和选项
 */
public class MultiTopicView extends LinearLayout {

    public MultiTopicView(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
                          StudyUtils.ActivityType activityType) {
        super(context);
        setOrientation(VERTICAL);
        // Same answerable rule as ChoiceView: only STUDY, and only while committing is not
        // required or the topic is unsubmitted.
        boolean interactive = activityType == StudyUtils.ActivityType.STUDY
                && (!CommonConfigHelper.getConfig(configs, "need_commit_answer") || !topic.isSubmit());
        SubTopicAdapter adapter = new SubTopicAdapter(context, activityType, configs, topic, interactive);
        // getView gets null as convertView, so the adapter builds a fresh row for each index.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, this);
            addView(item);
        }
    }
}
