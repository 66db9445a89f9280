/*
 * Shows a sub-question under a shared material passage, with a drag handle that resizes the
 * material area between a fixed minimum and the height left above the origin info view.
 * refreshContent inflates the layout and picks a choice, multi-choice or subjective content view
 * from the accessory's runtime type. refreshLayout then fills the material text and binds that
 * content view, so it and setContentHeight, the scroll methods and the listener setters all need
 * refreshContent to have run first. Scroll offsets and height changes go out through
 * ScrollCallback. A Handler retries scrolls and delays height reports until layout has settled.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.MaterialScrollView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;

public class MaterialQtView extends BaseQtView implements View.OnTouchListener,
		MaterialScrollView.OnScrollChangedListener {

	private TextView dragView;
	private MaterialScrollView scrollView;

	/**
	 * Lower bound that adjustHeight clamps the material area's height to.
	 */
	private int minHeight = getResources().getDimensionPixelSize(AppResources.dimen.px85);

	private RelativeLayout contentContainer;
	private FontModeHtmlTextView materialText;
	private BaseQtContentView contentView;

	/**
	 * Y of the last ACTION_DOWN; every move is measured against this point, not against the
	 * previous move.
	 */
	private float lastTouchY;

	public MaterialQtView(Context context) {
		super(context);
	}

	public MaterialQtView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaterialQtView(Context context, ActivityType type, String paperInfo,
			QuestionInfo questionInfo, AccessoryInfo accessoryInfo,
			ArrayList<VacationVideoPackageInfo> videos, int topicIndex,
			boolean isSelected) {
		super(context, type, paperInfo, questionInfo, accessoryInfo, videos,
				topicIndex, isSelected);
	}

	/**
	 * Set by any ACTION_MOVE; at ACTION_UP it decides between the hint toast and a height report.
	 */
	private boolean moved = false;
	private ScrollCallback callback;

	public void setScrollCallback(ScrollCallback callback) {
		this.callback = callback;
	}

	/**
	 * Sets the material height directly, without the minimum and maximum clamp that adjustHeight
	 * applies.
	 */
	public void setContentHeight(int height) {
		ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
		lp.height = height;
		contentContainer.setLayoutParams(lp);
	}

	public void scrollMaterialTo(int x, int y) {
		scrollView.scrollTo(x, y);
	}

	/**
	 * If the scroll view cannot reach y yet, e.g. before its content is laid out, the request is
	 * re-posted every 5 ms through msgScroll until getScrollY equals y or the laid-out content
	 * cannot scroll any further toward y.
	 */
	@SuppressLint("NewApi")
	public void scrollWithCheck(int x, int y) {
		scrollView.scrollTo(x, y);
		if (scrollView.getScrollY() != y && (scrollView.getHeight() == 0
				|| scrollView.canScrollVertically(y > scrollView.getScrollY() ? 1 : -1))) {
			Message message = handler.obtainMessage(msgScroll, x, y);
			handler.sendMessageDelayed(message, 5);
		}
	}

	@Override
	protected void refreshLayout() {
		materialText.setHtmlText(questionInfo.getMaterial());
		contentView.bind(extraInfo, activityType, questionInfo, accessoryInfo, packageList);
	}

	@Override
	protected void updatePackages(ArrayList<VacationVideoPackageInfo> packageList) {
		contentView.updateVacationPackages(packageList);
	}

	@SuppressLint("NewApi")
	@Override
	protected void refreshContent() {
		// Inflates into rootLayout, then looks the children up by id from this view.
		View.inflate(context,
				AppResources.layout.material_qt_view,
				rootLayout);

		contentContainer = (RelativeLayout) findViewById(AppResources.id.layout_material_container);

		dragView = (TextView) findViewById(AppResources.id.txt_drag_view);
		dragView.setOnTouchListener(this);

		materialText = (FontModeHtmlTextView) findViewById(AppResources.id.txt_material);
		materialText.initView();
		scrollView = (MaterialScrollView) findViewById(AppResources.id.scroll_view);
		scrollView.setOnScrollChangedListener(this);
		// Chooses by accessory type; anything that is neither a choice nor a multi-choice
		// accessory gets the subjective view.
		if (accessoryInfo instanceof ChoiceAccessoryInfo) {
			contentView = new ChoiceQtContentView(getContext());
		} else if (accessoryInfo instanceof MutiChoiceAccessoryInfo) {
			contentView = new MutiChoiceQtContentView(getContext());
		} else {
			contentView = new SubjectiveQtContentView(getContext());
		}
		LinearLayout opitonItemRoot = (LinearLayout) findViewById(AppResources.id.opiton_item_root);
		// The initial background follows a stored preference that defaults to day mode; setDayMode
		// later applies the same two colors.
		if (PreferenceUtils.getBoolean(
				"key_current_question_mode_is_day_mode", true)) {
			opitonItemRoot.setBackgroundColor(getResources().getColor(
					AppResources.color.day_mode_white_bg));
		} else {
			opitonItemRoot.setBackgroundColor(getResources().getColor(
					AppResources.color.night_mode_black_bg));
		}

		// 小题序号标签
		TextView accessory = new TextView(context);
		// The accessory index is zero-based, so index 0 yields a label numbered 1.
		int optionIndex = accessoryInfo.getAccessoryIndex() + 1;
		String index = "第" + optionIndex + "小题";
		accessory.setText(index);
		accessory.setGravity(Gravity.CENTER_HORIZONTAL);
		// Padding is in raw pixels, not scaled for density.
		accessory.setPadding(0, 20, 0, 0);
		accessory.setTextColor(getResources().getColor(AppResources.color.color_05c1ae));

		opitonItemRoot.addView(accessory, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		opitonItemRoot.addView(contentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A touch with no movement shows a hint toast; a drag schedules a height report 10 ms
			// later, only when a callback is set, so the measured height reflects the new layout
			// params.
			if (!moved) {
				CustomToast.show(context, "拖动试试~", 2000);
			} else {
				if (callback != null) {
					handler.sendEmptyMessageDelayed(msgReport, 10);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moved = true;
			// A positive delta shrinks the area, e.g. down at y=300 and a move to y=280 give a
			// delta of 20.
			adjustHeight(lastTouchY - event.getY());
			break;
		}
		return false;
	}

	/**
	 * Works from the current measured height, e.g. 400 minus a delta of 20 gives 380; results at
	 * or below minHeight become minHeight and results above the space left after originInfoView
	 * become that maximum.
	 */
	private void adjustHeight(float delta) {
		int containerMaxHeight = getMeasuredHeight()
				- originInfoView.getMeasuredHeight();
		int newHeight = Math
				.round(contentContainer.getMeasuredHeight() - delta);
		if (newHeight <= minHeight) {
			newHeight = minHeight;
		} else if (newHeight > containerMaxHeight) {
			newHeight = containerMaxHeight;
		}
		ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
		lp.height = newHeight;
		contentContainer.setLayoutParams(lp);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (callback != null) {
			callback.onScrolled(scrollView.getScrollX(),
					scrollView.getScrollY(), questionInfo.getTopicId(), questionIndex);
		}
	}

	/**
	 * Only choice and multi-choice content views take an option listener; for a subjective view
	 * the call does nothing.
	 */
	public void setOptionListener(OptionItemView.OnOptionSelectedListener listener) {
		if (contentView instanceof ChoiceQtContentView) {
			((ChoiceQtContentView) contentView).setOnOptionSelectedListener(listener);
		} else if (contentView instanceof MutiChoiceQtContentView) {
			((MutiChoiceQtContentView) contentView).setOnOptionSelectedListener(listener);
		}
	}

	/**
	 * Has an effect only when the content view is subjective.
	 */
	public void setSelectionListener(SubjectiveQtContentView.SelectionListener listener) {
		if (contentView instanceof SubjectiveQtContentView) {
			((SubjectiveQtContentView) contentView).setSelectionListener(listener);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void setDayMode(boolean z) {
		super.setDayMode(z);
		LinearLayout opitonItemRoot = (LinearLayout) findViewById(AppResources.id.opiton_item_root);
		if (z) {
			opitonItemRoot.setBackgroundColor(getResources().getColor(
					AppResources.color.day_mode_white_bg));
		} else {
			opitonItemRoot.setBackgroundColor(getResources().getColor(
					AppResources.color.night_mode_black_bg));
		}
		contentView.setDayMode(z);
	}

	/**
	 * Receives scroll offsets and reported heights tagged with the topic id and index, so the
	 * receiver can tell which question they came from.
	 */
	public static interface ScrollCallback {

		public void onScrolled(int sx, int sy, String topicId,
				int topicIndex);

		public void onHeightReported(int contentHeight, String topicId,
				int topicIndex);
	}

	/**
	 * Message codes for the handler: scroll retries and delayed height reports.
	 */
	private final int msgScroll = 1001;
	private final int msgReport = 1002;
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds this view and handles messages there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgScroll:
				scrollWithCheck(msg.arg1, msg.arg2);
				break;
			// Posted only when a callback was set at ACTION_UP, and reports the height after
			// layout.
			case msgReport:
				callback.onHeightReported(contentContainer.getMeasuredHeight(),
						questionInfo.getTopicId(), questionIndex);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
