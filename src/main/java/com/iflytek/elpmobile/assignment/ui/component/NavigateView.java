/*
 * Shows subject tabs as a horizontally scrolling row of TextViews, one per name given to
 * setSubjects, with the tab at currentPosition highlighted. refresh rebuilds every tab from the
 * stored names, position and day/night flag, so each setter that changes one of these calls it. A
 * tap on a tab reports its position to SubjectChangeListener. A tap on the right image opens the
 * menu through OnMenuClickListener, unless prepareForPopup has switched the bar to its title-only
 * popup form; restoreState switches it back.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.listener.SubjectChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心顶部的科目导航：一排科目名，当前科目高亮，右侧按钮展开科目选择
 */
public class NavigateView extends LinearLayout implements View.OnClickListener {

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    private HorizontalScrollView scrollView;
    private LinearLayout subjectLayout;
    private ImageView rightImage;
    private TextView popupTitle;
    /**
     * Filled with a copy of the list passed to setSubjects, so later changes to the caller's list
     * do not show until setSubjects runs again.
     */
    private final List<String> subjects = new ArrayList<String>();
    private SubjectChangeListener listener;
    private OnMenuClickListener menuClickListener;
    /**
     * Starts at 0, so the first tab is highlighted until setCurrentPosition is called.
     */
    private int currentPosition;
    private boolean dayMode = true;
    /**
     * While true, taps on the right image do not reach the menu listener.
     */
    private boolean popupMode;

    public NavigateView(Context context) {
        super(context);
        init();
    }

    public NavigateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.study_navigate_view, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.study_navigate_scrollview);
        subjectLayout = (LinearLayout) findViewById(R.id.study_navigate_subjects);
        popupTitle = (TextView) findViewById(R.id.study_navigate_popup_title);
        rightImage = (ImageView) findViewById(R.id.study_navigate_right_imageview);
        rightImage.setOnClickListener(this);
    }

    public void setListener(SubjectChangeListener listener) {
        this.listener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setSubjects(List<String> names) {
        subjects.clear();
        subjects.addAll(names);
        refresh();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        refresh();
        // Skips the scroll when the position has no tab, for example before setSubjects has run.
        if (position < subjectLayout.getChildCount()) {
            View tab = subjectLayout.getChildAt(position);
            // Scrolls so that one tab width stays visible to the left of the current tab. A tab at
            // left 300 with width 120 scrolls the row to 180; the first tab, at left 0, clamps to
            // 0.
            scrollView.smoothScrollTo(Math.max(0, tab.getLeft() - tab.getWidth()), 0);
        }
    }

    /** 跟随翻页滚动导航 */
    public void scroll(int position, float offset) {
        // Follows a page drag, where offset is the fraction of the way to the next page. With left
        // 300, width 120 and offset 0.5 the row moves to 300 + 60 - 120 = 240, with no animation.
        if (position < subjectLayout.getChildCount()) {
            View tab = subjectLayout.getChildAt(position);
            scrollView.scrollTo((int) (tab.getLeft() + tab.getWidth() * offset) - tab.getWidth(), 0);
        }
    }

    public void setDayMode(boolean isDayMode) {
        dayMode = isDayMode;
        refresh();
    }

    /** 弹出科目选择后恢复成导航栏 */
    public void restoreState() {
        popupMode = false;
        popupTitle.setVisibility(GONE);
        scrollView.setVisibility(VISIBLE);
    }

    public void setIndicatorResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setIndicatorImage(int resId) {
        rightImage.setImageResource(resId);
    }

    /** 弹窗里的导航栏只显示标题，右侧按钮关闭弹窗 */
    public void prepareForPopup() {
        popupMode = true;
        scrollView.setVisibility(GONE);
        popupTitle.setVisibility(VISIBLE);
    }

    public void applyPopupStyle() {
        popupTitle.setText("切换科目");
        popupTitle.setTextColor(getResources().getColor(R.color.study_navigate_text_selected));
    }

    public void refresh() {
        // Rebuilds from scratch, so the tags and click listeners always match the current list.
        subjectLayout.removeAllViews();
        for (int i = 0; i < subjects.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(subjects.get(i));
            tab.setGravity(Gravity.CENTER);
            int padding = getResources().getDimensionPixelSize(R.dimen.px30);
            tab.setPadding(padding, 0, padding, 0);
            // The selected color wins over the day/night setting; unselected tabs use the normal
            // color by day and white otherwise.
            boolean selected = i == currentPosition;
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(selected ? R.color.study_navigate_text_selected
                    : (dayMode ? R.color.study_navigate_text_normal : R.color.white)));
            // The tag holds the position that onClick passes to the subject listener.
            tab.setTag(i);
            tab.setOnClickListener(this);
            subjectLayout.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        // Only tab views carry an Integer tag, so any other view is ignored.
        if (v == rightImage) {
            if (!popupMode && menuClickListener != null) {
                menuClickListener.onMenuClick();
            }
        } else if (v.getTag() instanceof Integer && listener != null) {
            listener.onSubjectSelected((Integer) v.getTag());
        }
    }
}
