/*
 * Drop-down menu for the study screen's more button, whose items are the direct children of an
 * inflated layout. Every child gets this class as its click listener. A click closes the popup and
 * then passes the clicked view to the caller's listener, which tells the items apart by view id.
 * show sizes the window from the visible children before dropping it below the parent, and
 * updateFontIcons marks the saved font mode.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.widget.BasePopup;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * 更多 按钮弹出窗口
 */
public class MoreMenuPopup extends BasePopup implements View.OnClickListener{

	/**
	 * Receives the clicked child after the popup has closed; when null, a click only closes the
	 * menu.
	 */
	private View.OnClickListener itemClickListener;

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public MoreMenuPopup(Context context, View parent) {
		super(context, parent);
	}

	@Override
	public void show(){
		// Size is computed on every show, so visibility changes made beforehand, such as through
		// setReportErrorVisible, are counted.
		updateSize();
		int offsetX = (int)mContext.getResources().getDimension(AppResources.DimenRes.px120);
		int offsetY = (int)mContext.getResources().getDimension(AppResources.DimenRes.px20);
		// Shifts the popup left by the px120 dimension and down by the px20 dimension from the
		// parent's lower-left corner.
		mWindow.showAsDropDown(mParent, -offsetX, offsetY);
	}

	@Override
	protected View loadContentView() {
		return View.inflate(mContext, AppResources.LayoutRes.assignment_common_study_more_pop_window, null);
	}

	/**
	 * 注册 按钮的  点击响应函数
	 */
	@Override
	protected void handleClickView() {
		ViewGroup view = (ViewGroup)mView;
		for(int i = 0; i<view.getChildCount(); i++){
			view.getChildAt(i).setOnClickListener(this);
		}
	}

	
	
	@Override
	public void onClick(View v) {
		close();

		if (null != itemClickListener) {
			itemClickListener.onClick(v);
		}

	}
	
	/**
	 * Width is fixed at the px232 dimension. Height starts at the px35 dimension and grows by the
	 * px80 dimension for each visible child, so with three visible items it is px35 plus three
	 * times px80. Gone or invisible children add nothing, and each dimension is truncated to int
	 * before adding.
	 */
	protected void updateSize() {
		mBaseX = (int)mContext.getResources().getDimension(AppResources.DimenRes.px232);
		mBaseY = (int)mContext.getResources().getDimension(AppResources.DimenRes.px35);

		ViewGroup view = (ViewGroup)mView;

		//重新设置 pop_window 的高度
		for(int i = 0; i<view.getChildCount(); i++){
			if(view.getChildAt(i).getVisibility() == View.VISIBLE){
				mBaseY = mBaseY + (int)mContext.getResources().getDimension(AppResources.DimenRes.px80);
			}
		}
		
		mWindow.setWidth(mBaseX);
		mWindow.setHeight(mBaseY);
	}

	/**
	 * Takes a View visibility constant; call it before show so the height matches the items that
	 * are shown.
	 */
	public void setReportErrorVisible(int visibility){
		mView.findViewById(AppResources.ResId.btn_report_error).setVisibility(visibility);
	}

	public void updateFontIcons(){
		ImageView fontBigIcon = (ImageView)mView.findViewById(AppResources.ResId.study_pop_font_big_icon);
		ImageView fontMiddleIcon = (ImageView)mView.findViewById(AppResources.ResId.study_pop_font_middle_icon);
		ImageView fontSmallIcon = (ImageView)mView.findViewById(AppResources.ResId.study_pop_font_small_icon);

		// Falls back to the small mode when nothing is stored. An unrecognized value leaves all
		// three icons unchanged.
		String fontMode = PreferenceUtils.getString("key_current_study_font_mode", "value_font_mode_small");
		if (fontMode.equals("value_font_mode_small")) {
			fontSmallIcon.setImageResource(AppResources.DrawableRes2.question_font_small_pressed);
			fontMiddleIcon.setImageResource(AppResources.DrawableRes2.question_font_middle);
			fontBigIcon.setImageResource(AppResources.DrawableRes2.question_font_big);
		} else if (fontMode.equals("value_font_mode_middle")) {
			fontSmallIcon.setImageResource(AppResources.DrawableRes2.question_font_small);
			fontMiddleIcon.setImageResource(AppResources.DrawableRes2.question_font_middle_pressed);
			fontBigIcon.setImageResource(AppResources.DrawableRes2.question_font_big);
		} else if (fontMode.equals("value_font_mode_big")) {
			fontSmallIcon.setImageResource(AppResources.DrawableRes2.question_font_small);
			fontMiddleIcon.setImageResource(AppResources.DrawableRes2.question_font_middle);
			fontBigIcon.setImageResource(AppResources.DrawableRes2.question_font_big_pressed);
		}
	}
}
