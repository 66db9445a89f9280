/*
 * Hosts one question page. bindContent asks QuestionContentViewHelp for the view that fits the
 * topic's kind and fills the root with it, and updateState passes pager moves on to that view's
 * onSubTopicPageChanged. When no view fits the kind, the page stays empty and updateState does
 * nothing.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.ui.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

/**
 * A question shown as one page: the view for its kind (see QuestionContentViewHelp) under the
 * question number.
 */
public class SingleTopicView extends AssignmentBaseView {

    public SingleTopicView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
                           HashMap<String, CommonHomeworkConfig> configs, BaseHomeworkView.HomeworkViewListener callback) {
        super(context, activityType, topic, configs, callback);
    }

    @Override
    protected void bindContent() {
        // The view is kept in contentView so updateState can reach it later; the field stays null
        // when no typed view exists.
        contentView = QuestionContentViewHelp.createTypedView(context, activityType, topic, configs, callback);
        if (contentView != null) {
            // The typed view is added at full width and height, so it takes the whole root.
            rootView.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void setupListeners() {
    }

    /** The pager moved to question subTopicIndex. */
    @Override
    protected void updateState(int subTopicIndex) {
        if (contentView != null) {
            contentView.onSubTopicPageChanged(subTopicIndex);
        }
    }
}
