/*
 * Shorter version of the study "more" drop-down, with the same sizing, positioning and click
 * forwarding as StudyMorePopWindow but a different layout and only a collect row to configure.
 * show computes the height from the visible direct children, then anchors the window below
 * mParent. A tap on any row closes the popup and passes the tapped view to the item listener.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.widget.BasePopup;

public class StudySimpleMorePopWindow extends BasePopup implements View.OnClickListener {

    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public StudySimpleMorePopWindow(Context context, View parent) {
        super(context, parent);
    }

    @Override
    public void show() {
        updateWindowSize();

        int offsetX = (int) mContext.getResources().getDimension(R.dimen.px120);
        int offsetY = (int) mContext.getResources().getDimension(R.dimen.px20);

        mWindow.showAsDropDown(mParent, -offsetX, offsetY);
    }

    @Override
    protected View loadContentView() {
        return View.inflate(mContext, R.layout.study_lib_study_simple_more_pop_window, null);
    }

    @Override
    protected void handleClickView() {
        ViewGroup layout = (ViewGroup) mView;
        // Only direct children of the root receive this listener, so each tappable row must sit
        // directly under it.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the listener runs, whether or not a listener is set.
        close();
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        }
    }

    protected void updateWindowSize() {
        mBaseX = (int) mContext.getResources().getDimension(R.dimen.px232);
        mBaseY = (int) mContext.getResources().getDimension(R.dimen.px35);

        ViewGroup layout = (ViewGroup) mView;
        // For example, with two visible rows the height is px35 + 2 × px80. Hiding the collect row
        // with setCollectVisible shrinks it by px80, but only on the next show.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                mBaseY += (int) mContext.getResources().getDimension(R.dimen.px80);
            }
        }
        mWindow.setWidth(mBaseX);
        mWindow.setHeight(mBaseY);
    }

    public void setCollectVisible(int visibility) {
        mView.findViewById(R.id.study_pop_collect).setVisibility(visibility);
    }

    /**
     * When true, the row shows the filled icon and "取消收藏", so tapping it is read as uncollecting.
     */
    public void setCollectState(boolean state) {
        ImageView collectIcon = (ImageView) mView.findViewById(R.id.study_pop_collect_icon);
        TextView collectText = (TextView) mView.findViewById(R.id.study_pop_collect_text);
        if (state) {
            collectIcon.setImageResource(R.drawable.assignment_question_collect_full);
            collectText.setText("取消收藏");
        } else {
            collectIcon.setImageResource(R.drawable.assignment_question_collect);
            collectText.setText("收藏");
        }
    }

}
