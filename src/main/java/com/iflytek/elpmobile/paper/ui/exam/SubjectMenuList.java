/*
 * Horizontally scrolling tab strip of subjects. setContent rebuilds one inflated item per subject
 * inside a single LinearLayout, gives every item the same width derived from the screen width, and
 * marks one item with a VIP badge. setSelected restyles the items and scrolls so the chosen one is
 * in view. Taps are only reported to OnItemClickListener with the item's position, and the strip
 * never changes its own selection, so the highlight moves only when the listener calls
 * setSelected.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.ArrayList;
import java.util.List;

public class SubjectMenuList extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout mLinearLayout;
    private List<SingleSubjectExamInfo> mSubjectList = new ArrayList<>();
    /**
     * Width in pixels of every item; setContent computes it and setSelected reuses it to find an
     * item's left and right edges.
     */
    private int mWidth = 0;

    public SubjectMenuList(Context context) {
        super(context);
        initView();
    }

    public SubjectMenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLinearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(List<SingleSubjectExamInfo> subjectList, int showVipIndex) {
        mSubjectList = subjectList;
        mShowVipIndex = showVipIndex;

        // More than four subjects each get the screen width divided by 4.5, so half an item shows
        // at the edge; on a 1080 px screen six subjects are 240 px each. Four or fewer share the
        // screen evenly, e.g. three get 360 px. The list must not be empty, because its size is
        // the divisor here.
        if (mSubjectList.size() > 4)
        {
            mWidth = (int) (OSUtils.getScreenWidth() / 4.5f);
        }
        else {
            mWidth = OSUtils.getScreenWidth() / mSubjectList.size();
        }
        // Old items are removed first, so calling setContent again replaces the strip rather than
        // appending to it.
        mLinearLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < mSubjectList.size(); i++) {
            View view = createItemView(i);
            mLinearLayout.addView(view, layoutParams);
        }
        setSelected(0);
    }

    public View createItemView(int position) {
        SingleSubjectExamInfo singleSubjectExamInfo = mSubjectList.get(position);
        View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout.paper_item_subject_menu, null);
        TextView textView = (TextView) view.findViewById(AppResources.Id.menu_text);
        textView.setText(singleSubjectExamInfo.getSubjectName());
        view.findViewById(AppResources.Id.img_experience_vip).setVisibility(position == mShowVipIndex ? View.VISIBLE : View.GONE);
        // onClick hands this position tag to the listener.
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }
    /**
     * Index of the item that shows the VIP badge; the default -1 matches no position, so no badge
     * appears.
     */
    private int mShowVipIndex = -1;

    public void setSelected(int position) {
        View child;
        TextView textView;
        TextPaint tp;
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            child = mLinearLayout.getChildAt(i);
            textView = (TextView) child.findViewById(AppResources.Id.menu_text);
            tp = textView.getPaint();
            if (i == position) {
                textView.setTextColor(Color.parseColor("#05C1AE"));
                tp.setFakeBoldText(true);
                child.findViewById(AppResources.Id.menu_line).setVisibility(View.VISIBLE);

            } else {
                textView.setTextColor(Color.parseColor("#57595b"));
                tp.setFakeBoldText(false);
                child.findViewById(AppResources.Id.menu_line).setVisibility(View.INVISIBLE);
            }
        }
        // Scrolls only when the item is cut off. With 240 px items on a 1080 px screen at scrollX
        // 0, selecting item 5 gives a right edge of 1440 and scrolls to 360. Selecting item 0 at
        // scrollX 360 gives a left edge of 0 and scrolls back to 0.
        int leftPosition = position * mWidth;
        int rightPosition = (position + 1) * mWidth;
        if (getScrollX() + OSUtils.getScreenWidth() < rightPosition) {
            smoothScrollTo(rightPosition - OSUtils.getScreenWidth(), 0);

        } else if (getScrollX() > leftPosition) {

            smoothScrollTo(leftPosition, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null)
        {
            // createItemView always sets the tag to an Integer, so this cast holds for every item.
            mListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
