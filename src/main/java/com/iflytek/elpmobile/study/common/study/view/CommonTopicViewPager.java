/*
 * Pages through topics, one per page, using a CommonTopicViewPagerAdapter. setup has to run first:
 * it stores the activity type, answer listener, configs and slot controller, and loadTopics passes
 * those fields into the new adapter it creates on each call. setTouchEnabled turns swiping off,
 * and notifyCurrentPage tells every attached page which index is current.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.iflytek.elpmobile.study.common.study.adapter.CommonTopicViewPagerAdapter;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.BaseQuestionView;
import com.iflytek.elpmobile.study.common.study.view.control.SlotController;
import com.iflytek.elpmobile.study.common.study.view.question.TopicContainer;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicViewPager extends ViewPager {
    private Context context;
    private TopicContainer.AnswerListener answerListener;
    private HashMap<String, CommonHomeworkConfig> configs;
    private CommonTopicViewPagerAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean touchEnabled = true;
    private ArrayList<CommonTopic> topics;
    private StudyUtils.ActivityType activityType;
    private SlotController callback;


    public CommonTopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setup(StudyUtils.ActivityType type, TopicContainer.AnswerListener answerListener, HashMap<String, CommonHomeworkConfig> configs, SlotController callback) {
        this.answerListener = answerListener;
        this.configs = configs;
        this.activityType = type;
        this.callback = callback;
    }

    public BaseQuestionView createItem(int position) {
        BaseQuestionView.reset();
        return null;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        this.pageChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While touch is disabled the pager never intercepts touches from its children.
        return !touchEnabled ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While touch is disabled, every touch that reaches the pager is consumed without
        // scrolling, so pages cannot be swiped.
        return !touchEnabled ? true : super.onTouchEvent(ev);
    }

    public void loadTopics(ArrayList<CommonTopic> topics, int index) {
        this.topics = topics;
        adapter = new CommonTopicViewPagerAdapter(context, activityType, this.topics, configs, answerListener, callback);
        this.setAdapter(adapter);
        // -1 is treated the same as 0. For page 0 the listener is called directly, so the first
        // page always gets a selection callback. This requires setOnPageChangeListener to have
        // been called beforehand.
        if (index == -1 || index == 0) {
            setCurrentItem(0);
            pageChangeListener.onPageSelected(0);
        } else {
            setCurrentItem(index);
        }
    }



    public void refresh() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Every child is cast to AnswerResultBaseView, so the adapter must only supply pages of that
     * type. All attached pages, including neighbours kept alive beside the current one, receive
     * the current index. Nothing happens when the current index is not below the topic count.
     */
    public void notifyCurrentPage() {
        int currentIndex = getCurrentItem();
        Log.i("CommonTopicViewPager", "currentIndex == " + currentIndex);
        if (currentIndex < topics.size()) {
            for (int i = 0; i < getChildCount(); i++) {
                AnswerResultBaseView view = (AnswerResultBaseView) getChildAt(i);
                view.onIndexChanged(currentIndex);
            }
        }
    }


    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }
}
