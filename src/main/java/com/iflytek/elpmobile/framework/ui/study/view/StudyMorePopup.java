/*
 * Builds a drop-down "more" menu on top of BasePopup, where each direct child of the inflated
 * layout is one menu item. handleClickView makes this popup the click handler for every child, and
 * onClick closes the popup before passing the tapped view on to the caller's listener. show
 * recomputes the window size from the children that are visible at that moment, then anchors the
 * menu below mParent. For that reason, visibility changes made through setReportErrorVisibility
 * only affect the size on the next show. updateFontIcons reads the stored font-mode preference and
 * gives the matching icon its pressed image.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.widget.BasePopup;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class StudyMorePopup extends BasePopup implements View.OnClickListener {

    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public StudyMorePopup(Context context, View parentView) {
        super(context, parentView);
    }

    @Override
    public void show() {
        updateWindowSize();
        // The x offset is negated, so the menu is shifted left of the anchor by px120 and pushed
        // down by px20.
        int offsetX = (int) mContext.getResources().getDimension(AppResources.DimenRes.px120);
        int offsetY = (int) mContext.getResources().getDimension(AppResources.DimenRes.px20);
        mWindow.showAsDropDown(mParent, -offsetX, offsetY);
    }

    @Override
    protected View loadContentView() {
        return View.inflate(mContext, AppResources.LayoutRes.assignment_common_study_more_pop_window, null);
    }

    @Override
    protected void handleClickView() {
        // Only direct children get the listener; views nested deeper in the layout are not
        // clickable menu items.
        ViewGroup parentContent = (ViewGroup) mView;
        for (int i = 0; i < parentContent.getChildCount(); i++) {
            View childView = parentContent.getChildAt(i);
            childView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The popup is closed before the listener runs, so it is already gone when the tapped
        // item's action starts.
        this.close();
        if (itemClickListener != null) {
            itemClickListener.onClick(view);
        }
    }

    // Window height grows with the number of visible menu items
    protected void updateWindowSize() {
        // Width is fixed at px232, and height starts at px35 and grows by px80 for each visible
        // child. For example, three visible items give px35 + 3 × px80, while hidden and gone
        // items add nothing.
        mBaseX = (int) mContext.getResources().getDimension(AppResources.DimenRes.px232);
        mBaseY = (int) mContext.getResources().getDimension(AppResources.DimenRes.px35);
        ViewGroup parentContent = (ViewGroup) mView;
        for (int i = 0; i < parentContent.getChildCount(); i++) {
            View childView = parentContent.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE) {
                mBaseY += (int) mContext.getResources().getDimension(AppResources.DimenRes.px80);
            }
        }
        mWindow.setWidth(mBaseX);
        mWindow.setHeight(mBaseY);
    }

    public void setReportErrorVisibility(int visibility) {
        // Accepts View.VISIBLE, INVISIBLE or GONE; the window height only follows this change at
        // the next show.
        View errorPageView = mView.findViewById(AppResources.ResId.btn_report_error);
        errorPageView.setVisibility(visibility);
    }

    public void updateFontIcons() {
        ImageView bigImage = (ImageView) mView.findViewById(AppResources.ResId.study_pop_font_big_icon);
        ImageView middleImage = (ImageView) mView.findViewById(AppResources.ResId.study_pop_font_middle_icon);
        ImageView smallImage = (ImageView) mView.findViewById(AppResources.ResId.study_pop_font_small_icon);
        // Small mode is the default when no value is stored; an unrecognised stored value leaves
        // all three icons as they were.
        String fontMode = PreferenceUtils.getString("key_current_study_font_mode",
                "value_font_mode_small");
        if (fontMode.equals("value_font_mode_small")) {
            smallImage.setImageResource(AppResources.DrawableRes2.question_font_small_pressed);
            middleImage.setImageResource(AppResources.DrawableRes2.question_font_middle);
            bigImage.setImageResource(AppResources.DrawableRes2.question_font_big);
        } else if (fontMode.equals("value_font_mode_middle")) {
            smallImage.setImageResource(AppResources.DrawableRes2.question_font_small);
            middleImage.setImageResource(AppResources.DrawableRes2.question_font_middle_pressed);
            bigImage.setImageResource(AppResources.DrawableRes2.question_font_big);
        } else if (fontMode.equals("value_font_mode_big")) {
            smallImage.setImageResource(AppResources.DrawableRes2.question_font_small);
            middleImage.setImageResource(AppResources.DrawableRes2.question_font_middle);
            bigImage.setImageResource(AppResources.DrawableRes2.question_font_big_pressed);
        }
    }
}
