/*
 * Builds one page per answer accessory up front and shows these pages in a ViewPager. setup stores
 * the subject, the mode and the listeners that createPage hands to each new page, so setup must
 * run before setData. setData then creates every page, choosing a video, material, correction,
 * multiple-choice, single-choice or subjective view, and installs an adapter that serves the
 * prebuilt views. The touch overrides stop all paging when pagingEnabled is false; when
 * nextAllowed is false they swallow swipes and report the swipe's direction to
 * OnVideoNotFinishedListener. updateHeight and updateScroll keep the material pages of one topic
 * in step.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.view.CorrectQtContentView;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;

/**
 * 做题翻页：每个小题一页（视频题、材料题、选择/主观/批改题），
 * 视频未看完时向后翻页先交给 OnVideoNotFinishedListener 确认
 */
public class TopicViewPager extends ViewPager {

    public interface OnVideoNotFinishedListener {
        void onVideoNotFinished(String action);
    }

    private String subjectId;
    /**
     * Defaults to Study until setup supplies the mode.
     */
    private ActivityType activityType = ActivityType.Study;
    private MaterialQtView.ScrollCallback scrollCallback;
    private SubjectiveQtContentView.SelectionListener selectionListener;
    private VideoPlayView.PlayStateListener playStateListener;
    private IndexSelectListener fullscreenListener;
    private CorrectQtContentView.CorrectionListener correctionListener;
    private OptionItemView.OnOptionSelectedListener optionListener;
    private OnClickListener clickListener;
    private OnVideoNotFinishedListener videoNotFinishedListener;

    /**
     * Every page, built once in setData and reused by the adapter; a page's index equals its
     * accessory's index.
     */
    private final ArrayList<View> pages = new ArrayList<View>();
    /**
     * When false, swiping is blocked in both directions and onTouchEvent only reports the swipe.
     */
    private boolean nextAllowed = true;
    private boolean pagingEnabled = true;
    /**
     * X position of the last ACTION_DOWN, which later events compare against touchSlop.
     */
    private float downX;
    private final int touchSlop;

    public TopicViewPager(Context context) {
        this(context, null);
    }

    public TopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The smallest drag the platform treats as a scroll; shorter moves count as taps.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnVideoNotFinishedListener(OnVideoNotFinishedListener listener) {
        videoNotFinishedListener = listener;
    }

    public void setup(String subjectId, ActivityType activityType, MaterialQtView.ScrollCallback scrollCallback,
                      SubjectiveQtContentView.SelectionListener selectionListener,
                      VideoPlayView.PlayStateListener playStateListener, IndexSelectListener fullscreenListener,
                      CorrectQtContentView.CorrectionListener correctionListener,
                      OptionItemView.OnOptionSelectedListener optionListener, OnClickListener clickListener) {
        this.subjectId = subjectId;
        this.activityType = activityType;
        this.scrollCallback = scrollCallback;
        this.selectionListener = selectionListener;
        this.playStateListener = playStateListener;
        this.fullscreenListener = fullscreenListener;
        this.correctionListener = correctionListener;
        this.optionListener = optionListener;
        this.clickListener = clickListener;
    }

    public void setData(int currentIndex, ArrayList<QuestionInfo> questions, ArrayList<AccessoryInfo> accessories,
                        ArrayList<VacationVideoPackageInfo> packages, boolean showScore) {
        // Pages follow accessories rather than questions. Several accessories may point to the
        // same question through their topic index, and that index must be valid in questions.
        pages.clear();
        for (int i = 0; i < accessories.size(); i++) {
            AccessoryInfo accessory = accessories.get(i);
            QuestionInfo question = questions.get(accessory.getTopicIndex());
            // Only the final accessory gets isLast set to true.
            pages.add(createPage(i, question, accessory, packages, showScore, i == accessories.size() - 1));
        }
        // A fresh adapter replaces the old one, so the pager works from the new page list.
        setAdapter(new PageAdapter());
        // A negative index falls back to the first page; the jump is not animated.
        setCurrentItem(currentIndex < 0 ? 0 : currentIndex, false);
    }

    private View createPage(int index, QuestionInfo question, AccessoryInfo accessory,
                            ArrayList<VacationVideoPackageInfo> packages, boolean showScore, boolean isLast) {
        Context context = getContext();
        // The checks run in order: video questions first, then any question with material text,
        // and only then the accessory type.
        if (question.isVideo() || question.isMicroVideo()) {
            VideoQtView page = new VideoQtView(context, activityType, subjectId, question, accessory, index, isLast, showScore);
            page.refreshLayout();
            page.setPlayStateListener(fullscreenListener);
            page.setVideoPlayListener(playStateListener);
            page.setNextClickListener(clickListener);
            return page;
        }
        if (!TextUtils.isEmpty(question.getMaterial())) {
            MaterialQtView page = new MaterialQtView(context, activityType, subjectId, question, accessory, packages, index, showScore);
            page.refreshLayout();
            page.setScrollCallback(scrollCallback);
            page.setOptionListener(optionListener);
            page.setSelectionListener(selectionListener);
            return page;
        }
        BaseQtContentView content;
        // MutiChoiceAccessoryInfo is tested before ChoiceAccessoryInfo, so if one type derives
        // from the other the multi-select view is still chosen. Any other accessory gets the
        // subjective view.
        if (accessory instanceof CorrectionAccessoryInfo) {
            CorrectQtContentView view = new CorrectQtContentView(context);
            view.setCorrectionListener(correctionListener);
            content = view;
        } else if (accessory instanceof MutiChoiceAccessoryInfo) {
            MutiChoiceQtContentView view = new MutiChoiceQtContentView(context);
            view.setOnOptionSelectedListener(optionListener);
            content = view;
        } else if (accessory instanceof ChoiceAccessoryInfo) {
            ChoiceQtContentView view = new ChoiceQtContentView(context);
            view.setOnOptionSelectedListener(optionListener);
            content = view;
        } else {
            SubjectiveQtContentView view = new SubjectiveQtContentView(context);
            view.setSelectionListener(selectionListener);
            content = view;
        }
        // Video and material pages get their data through their constructors; content views get it
        // here through bind.
        content.bind(subjectId, activityType, question, accessory, packages);
        return content;
    }

    public View getPageView(int index) {
        // Returns null for an index outside 0 to size-1 instead of throwing.
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public int getPageCount() {
        return pages.size();
    }

    public void setNextAllowed(boolean allowed) {
        nextAllowed = allowed;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    /**
     * Switches only pages that are BaseQtView or BaseQtContentView; pages of other types are
     * skipped.
     */
    public void setDayMode(boolean isDayMode) {
        for (View page : pages) {
            if (page instanceof BaseQtView) {
                ((BaseQtView) page).setDayMode(isDayMode);
            } else if (page instanceof BaseQtContentView) {
                ((BaseQtContentView) page).setDayMode(isDayMode);
            }
        }
    }

    /**
     * Only notifies the adapter; the page views themselves are not rebuilt.
     */
    public void refresh() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** 同一道材料题的各小题共用材料区高度 */
    public void updateHeight(int height, String topicId, int index) {
        // Skips the page at index, which reported the change, and matches topic ids with
        // TextUtils.equals, where two null ids count as equal.
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i);
            if (i != index && page instanceof MaterialQtView && TextUtils.equals(topicId, ((MaterialQtView) page).getTopicId())) {
                ((MaterialQtView) page).setContentHeight(height);
            }
        }
    }

    /** 同一道材料题的各小题材料区滚动位置一致 */
    public void updateScroll(int scrollX, int scrollY, String topicId, int index) {
        // Uses the same matching as updateHeight, then moves each other page of the topic with
        // scrollWithCheck.
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i);
            if (i != index && page instanceof MaterialQtView && TextUtils.equals(topicId, ((MaterialQtView) page).getTopicId())) {
                ((MaterialQtView) page).scrollWithCheck(scrollX, scrollY);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent leaves every touch to the children, so the
        // pager never pages.
        if (!pagingEnabled) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Takes the gesture from the child once a blocked swipe passes touchSlop, so that
        // onTouchEvent can report it.
        if (!nextAllowed && ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        // Consumes every event without calling super, so the pager cannot move. Example with a
        // slop of 16: a press at x 400 and release at 300 moves 100 to the left and reports next;
        // a release at 500 reports an empty action; a release at 390 reports nothing.
        if (!nextAllowed) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > touchSlop
                    && videoNotFinishedListener != null) {
                videoNotFinishedListener.onVideoNotFinished(ev.getX() < downX ? "next" : "");
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Serves the prebuilt pages and never creates views.
     */
    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // A page may still be attached from an earlier pass, and adding a view that already
            // has a parent throws IllegalStateException.
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
