/*
 * Supplies one ViewPager page per CommonTopic. Each page is built by
 * QuestionContentViewHelp.createTopicView from the shared activity type, homework configs, answer
 * listener and slot controller. When that call returns null, the page is a centered TextView
 * instead. Every page is tagged with its position, and getItemPosition compares that tag with the
 * host activity's current index, so notifyDataSetChanged rebuilds only the current page.
 * setPrimaryItem records the page the pager is showing, and callers read it through
 * getCurrentView.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.AnswerResultBaseView;
import com.iflytek.elpmobile.study.common.study.view.control.SlotController;
import com.iflytek.elpmobile.study.common.study.view.question.TopicContainer;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicViewPagerAdapter extends PagerAdapter {

    private Context context;
    private StudyUtils.ActivityType activityType;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    private ArrayList<CommonTopic> topics;
    private TopicContainer.AnswerListener listener;
    /**
     * Set by the pager in setPrimaryItem, so it stays null until the pager first calls that
     * method.
     */
    private View currentView; // 当前View

    private SlotController control;

    public CommonTopicViewPagerAdapter(Context context, StudyUtils.ActivityType activityType,
                                       ArrayList<CommonTopic> topics,
                                       HashMap<String, CommonHomeworkConfig> homeworkConfigs,
                                       TopicContainer.AnswerListener listener,
                                       SlotController slotController) {
        this.context = context;
        this.topics = topics;
        this.listener = listener;
        this.homeworkConfigs = homeworkConfigs;
        this.activityType = activityType;
        this.control = slotController;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View) object;
    }

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public int getCount() {
        // A null topic list yields an empty pager instead of a NullPointerException.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are the views themselves, so the key object that instantiateItem returns is
        // matched by identity.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        // The context must be a BaseHomeworkStudyActivity or this cast throws ClassCastException.
        // The unboxing below relies on every page carrying the Integer tag set in instantiateItem.
        // For example, with current index 3, the page tagged 3 gets POSITION_NONE and is destroyed
        // and recreated on notifyDataSetChanged, while the other pages keep their place.
        int index = ((BaseHomeworkStudyActivity)context).getCurrentIndex();
        return index == (Integer)view.getTag() ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CommonTopic topic = topics.get(position);
        // Writes the pager position into the shared topic object before its view is created.
        topic.setIndex(position);

        View view;
        AnswerResultBaseView resultBaseView = QuestionContentViewHelp.createTopicView(context, activityType, topic, homeworkConfigs, listener, control);
        if (resultBaseView != null) {
            view = resultBaseView;
            container.addView(view);
            // This position tag is what getItemPosition reads back and unboxes.
            view.setTag(position);
        } else {
            // Fallback page for topics that createTopicView cannot build. It shows an
            // unsupported-type message with the topic number and still gets a position tag, so
            // getItemPosition can unbox it.
            TextView textView = new TextView(context);
            view = textView;
            textView.setText("暂不支持该题型\n试题编号:" + topic.getTopicNum());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.DimenRes.px35));
            textView.setTextColor(context.getResources().getColor(AppResources.ColorRes.color_c5c9ce));
            textView.setGravity(Gravity.CENTER);
            container.addView(view);
            view.setTag(position);
        }
        return view;
    }
}
