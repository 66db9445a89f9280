/*
 * Wraps a ProgressBar and a label inflated from a layout. Callers set max and progress on the bar
 * separately from the label. setProgressText writes "progress/max" with the progress digits in one
 * colour and the "/max" part in grey.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;

/**
 * 进度条
 */

public class ProgressView extends RelativeLayout {

	private ProgressBar progressBar;
	private TextView progressText;
	private Context context;

	public ProgressView(Context context) {
		this(context,null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		LayoutInflater.from(context).inflate(AppResources.layout.stu_layout_progress_view, this);
		// In the layout editor preview the children are not looked up, so the setters are meant
		// only for the running app.
		if (!isInEditMode()) {
			initViews();
		}

	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(AppResources.id.progressbar);
		progressText = (TextView) findViewById(AppResources.id.tv_progress);

	}

	public void setMax(int max){
		progressBar.setMax(max);
	}

	public void setProgress(int progress){
		progressBar.setProgress(progress);
	}

	/**
	 * The label does not read the bar, so callers pass the same numbers to setMax and setProgress.
	 * For example, progress 3 and max 10 give "3/10"; the first span covers "3" (0 to 1) and the
	 * second covers "/10" (1 to 4).
	 */
	public void setProgressText(int max,int progress){
		StringBuilder sb=new StringBuilder();
		sb.append(progress).append("/").append(max);
		SpannableStringBuilder style=new SpannableStringBuilder(sb);

		int progressLength=String.valueOf(progress).length();
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF05C1AE")),0,progressLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		String text="/"+max;
		// The text holds a single slash, so the first match of "/max" is always the suffix right
		// after the progress digits.
		int startIndex=sb.indexOf(text);
		int length=text.length();

		style.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),startIndex,startIndex+length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		progressText.setText(style);
	}
}
