/*
 * ViewPager that shows one page per CommonTopic through CommonTopicViewPagerAdapter, with swiping
 * that can be switched off. configure must run before showTopics, because showTopics builds a new
 * adapter from the stored activity type, configs and listener. setOnPageChangeListener is
 * overridden to keep a copy of the listener, so showTopics can report page 0 itself.
 * notifyCurrentIndex pushes the current position to every attached page.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.iflytek.elpmobile.framework.ui.study.adapter.CommonTopicViewPagerAdapter;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ViewPager of topics whose swiping can be switched off.
 */
public class CommonTopicViewPager extends ViewPager {
    private boolean touchEnabled = true;

    private Context context;

    private BaseHomeworkView.HomeworkViewListener listener;

    private CommonTopicViewPagerAdapter adapter;

    private ArrayList<CommonTopic> topics;

    private StudyUtils.ActivityType activityType;

    private HashMap<String, CommonHomeworkConfig> configs;

    private OnPageChangeListener pageChangeListener;

    public CommonTopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void configure(StudyUtils.ActivityType activityType, BaseHomeworkView.HomeworkViewListener listener,
                          HashMap<String, CommonHomeworkConfig> configs) {
        this.listener = listener;
        this.configs = configs;
        this.activityType = activityType;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        // The copy is used in showTopics, which calls it without a null check, so a listener must
        // be set before showTopics.
        pageChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false stops the pager from stealing gestures, so child views still receive
        // touches.
        if (!touchEnabled)
            return false;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, touches are consumed without paging.
        if (!touchEnabled)
            return true;

        return super.onTouchEvent(ev);
    }

    public void showTopics(ArrayList<CommonTopic> topics, int currentIndex) {
        this.topics = topics;
        adapter = new CommonTopicViewPagerAdapter(context, activityType, this.topics, configs, listener);
        setAdapter(adapter);
        // Index -1 and index 0 both land on page 0. Only that path calls onPageSelected directly,
        // so the listener hears about page 0 even if the pager was already there. Other indexes
        // rely on setCurrentItem alone.
        if (currentIndex != -1 && currentIndex != 0) {
            setCurrentItem(currentIndex);
        }else{
            setCurrentItem(0);
            pageChangeListener.onPageSelected(0);
        }

    }

    /**
     * Needs an adapter, so showTopics must have run first.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void notifyCurrentIndex() {
        final int currentIndex = getCurrentItem();
        Log.i("TopicPager", "currentIndex == " + currentIndex);
        // Skips the update when the position is past the list. Every attached child is cast to
        // AssignmentBaseView, so all pages must be of that type; only pages currently attached
        // receive the index.
        if (currentIndex < topics.size()) {
            for (int i = 0; i < getChildCount(); i++) {
                ((AssignmentBaseView) getChildAt(i)).updateState(currentIndex);
            }
        }
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }
}
