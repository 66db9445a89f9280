/*
 * Drop-down "more" menu built on BasePopup. loadContentView supplies the layout, handleClickView
 * wires every direct child row to this class, and show sizes the window from the visible rows
 * before anchoring it. A row tap closes the menu and then forwards the clicked view, so the caller
 * can tell rows apart by id. The setters switch row visibility, collect state, night mode label
 * and font icons. Visibility changes should happen before show, because the height is computed
 * only there.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.widget.BasePopup;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class StudyMorePopWindow extends BasePopup implements View.OnClickListener {

    private View.OnClickListener itemClickListener;

    /**
     * One listener serves all rows. It receives the tapped child view, so it must branch on that
     * view's id.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public StudyMorePopWindow(Context context, View parent) {
        super(context, parent);
    }

    @Override
    public void show() {
        updateWindowSize();

        // Shifts the popup left by the px120 dimension and down by px20 relative to mParent.
        int offsetX = (int) mContext.getResources().getDimension(R.dimen.px120);
        int offsetY = (int) mContext.getResources().getDimension(R.dimen.px20);

        mWindow.showAsDropDown(mParent, -offsetX, offsetY);
    }

    @Override
    protected View loadContentView() {
        return View.inflate(mContext, R.layout.study_more_pop_window, null);
    }

    @Override
    protected void handleClickView() {
        ViewGroup layout = (ViewGroup) mView;
        // Covers only direct children of the root layout. Nested views receive no listener, so
        // each row must be a direct child.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu closes before the listener runs, so any popup the listener opens will not be
        // shown under this one.
        close();
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        }
    }

    protected void updateWindowSize() {
        mBaseX = (int) mContext.getResources().getDimension(R.dimen.px232);
        mBaseY = (int) mContext.getResources().getDimension(R.dimen.px35);

        // Height is the px35 padding plus px80 per visible row. For example, with four visible
        // rows it is px35 + 4 × px80. Rows set to GONE or INVISIBLE add nothing, while width stays
        // fixed at px232.
        ViewGroup layout = (ViewGroup) mView;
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

    public void setNightModeVisible(int visibility) {
        mView.findViewById(R.id.study_pop_night_mode).setVisibility(visibility);
    }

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

    /**
     * The label names the mode the user can switch to. In day mode it offers "夜间模式", otherwise
     * "白天模式" with the pressed icon.
     */
    public void setNightModeState(boolean dayMode) {
        ImageView nightModeIcon = (ImageView) mView.findViewById(R.id.study_pop_night_mode_icon);
        TextView nightModeText = (TextView) mView.findViewById(R.id.study_pop_night_mode_text);
        if (dayMode) {
            nightModeIcon.setImageResource(R.drawable.question_nitght_mode);
            nightModeText.setText("夜间模式");
        } else {
            nightModeIcon.setImageResource(R.drawable.question_night_mode_pressed);
            nightModeText.setText("白天模式");
        }
    }

    public void updateFontIcons() {
        ImageView fontSmallIcon = (ImageView) mView.findViewById(R.id.study_pop_font_small_icon);
        ImageView fontMiddleIcon = (ImageView) mView.findViewById(R.id.study_pop_font_middle_icon);
        ImageView fontBigIcon = (ImageView) mView.findViewById(R.id.study_pop_font_big_icon);

        // Defaults to the small font when the preference is unset. A stored value other than the
        // three known ones leaves all three icons as they were.
        String mode = PreferenceUtils.getString("key_current_study_font_mode", "value_font_mode_small");
        if (mode.equals("value_font_mode_small")) {
            fontSmallIcon.setImageResource(R.drawable.question_font_small_pressed);
            fontMiddleIcon.setImageResource(R.drawable.question_font_middle);
            fontBigIcon.setImageResource(R.drawable.question_font_big);
        } else if (mode.equals("value_font_mode_middle")) {
            fontSmallIcon.setImageResource(R.drawable.question_font_small);
            fontMiddleIcon.setImageResource(R.drawable.question_font_middle_pressed);
            fontBigIcon.setImageResource(R.drawable.question_font_big);
        } else if (mode.equals("value_font_mode_big")) {
            fontSmallIcon.setImageResource(R.drawable.question_font_small);
            fontMiddleIcon.setImageResource(R.drawable.question_font_middle);
            fontBigIcon.setImageResource(R.drawable.question_font_big_pressed);
        }
    }
}
