package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

/**
 * A question with several sub questions shown one at a time: which sub question of how many, then
 * the current one's view.
 */
public class MultiSubTopicView extends SingleTopicView {

    public MultiSubTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
                             HashMap<String, CommonHomeworkConfig> configs, BaseHomeworkView.HomeworkViewListener callback) {
        super(context, activityType, topic, configs, callback);
    }

    @Override
    protected void bindContent() {
        TextView progress = new TextView(context);
        progress.setText(String.format("第%d/%d小题", topic.getSubTopicIndex() + 1, topic.getSubTopics().size()));
        rootView.addView(progress);
        super.bindContent();
    }
}
