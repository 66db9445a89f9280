/*
 * Supplies one ViewPager page per topic, building each page with
 * QuestionContentViewHelp.createTopicView from the shared activity type, config map and listener.
 * Every page, real or fallback, is tagged with its Integer position. getItemPosition compares that
 * tag with the hosting activity's current index to decide which pages are rebuilt when the pager
 * is told the data changed. The context must therefore be a BaseHomeworkStudyActivity.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.framework.ui.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.AssignmentBaseView;
import com.iflytek.elpmobile.framework.ui.study.view.BaseHomeworkView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicViewPagerAdapter extends PagerAdapter {

    private Context context;

    private StudyUtils.ActivityType activityType;

    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    private ArrayList<CommonTopic> topics;

    private BaseHomeworkView.HomeworkViewListener listener;

    public CommonTopicViewPagerAdapter(Context context, StudyUtils.ActivityType activityType, ArrayList<CommonTopic> topics,
                                       HashMap<String, CommonHomeworkConfig> homeworkConfigs,
                                       BaseHomeworkView.HomeworkViewListener listener) {
        this.context = context;
        this.topics = topics;
        this.listener = listener;
        this.homeworkConfigs = homeworkConfigs;
        this.activityType = activityType;
    }

    @Override
    public int getCount() {
        // A null topic list gives an empty pager instead of a NullPointerException.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The context cast throws ClassCastException unless the pager is hosted by a
        // BaseHomeworkStudyActivity, and unboxing the tag relies on instantiateItem having tagged
        // every page with an Integer. For example, with current index 3, the page tagged 3 gets
        // POSITION_NONE and is rebuilt after notifyDataSetChanged, while pages 2 and 4 are left
        // alone.
        View view = (View) object;
        // the page currently shown is recreated, all others are kept
        return ((BaseHomeworkStudyActivity) context).getCurrentIndex() == (Integer) view.getTag() ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CommonTopic topic = topics.get(position);
        // The topic is stamped with its pager position before its view is built, so the index it
        // carries matches the page it sits on.
        topic.setIndex(position);
        AssignmentBaseView topicView = QuestionContentViewHelp.createTopicView(context, activityType, topic, homeworkConfigs,
                listener);
        if (topicView != null) {
            container.addView(topicView);
            topicView.setTag(position);
        } else {
            // When no topic view can be built for this topic, a centered grey text page showing a
            // fixed message and the topic number takes its place, so the pager never receives a
            // null item.
            TextView textView = new TextView(context);
            textView.setText("暂不支持该题型\n试题编号:" + topic.getTopicNum());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.DimenRes.px35));
            textView.setTextColor(context.getResources().getColor(AppResources.ColorRes.color_c5c9ce));
            textView.setGravity(Gravity.CENTER);
            container.addView(textView);
            // Tagged the same way as real pages so that getItemPosition can unbox this page's tag
            // too.
            textView.setTag(position);
            return textView;
        }
        return topicView;
    }
}
