/*
 * Shows a full-screen, top-anchored answer sheet dialog from which the user can go back or submit.
 * Callers set listeners and then call loadAnswerSheet. That call sets finish-button visibility
 * from the ActivityType, hands the answers and a theme flag to AnswerSheetView, shows the dialog
 * if needed and applies day or night colors. Item taps in the sheet are forwarded to the caller's
 * OnItemClickListener. Tapping finish checks answer and video completion, then submits at once,
 * asks for confirmation or blocks with a toast; every submission goes through
 * AnswerSheetSubmitListener.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.app.zxcorelib.dialog.MessageBox.Callback2;
import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;

public class AnswerSheetDialog extends Dialog implements View.OnClickListener, OnItemClickListener {
	
	public interface AnswerSheetSubmitListener {
		void onSubmit();
	}
	
	private LinearLayout rootLayout;
	
	private RelativeLayout toolLayout;
	
	private AnswerSheetView answerSheetView;
	
	private TextView finishButton;
	
	private LinearLayout backButton;
	
	private AnswerSheetSubmitListener submitListener;
	
	private OnItemClickListener itemClickListener;

	/**
	 * Used for resource lookups, the toast and the MessageBox dialogs in the click handling.
	 */
	Context context = null;
	
	private ActivityType activityType;
	
	/**
	 * Reaches AnswerSheetView.setData only; applyTheme and the unfinished-work prompt read the
	 * stored day-mode preference instead, so the two can differ.
	 */
	private boolean dayMode = true;
	
	public AnswerSheetDialog(Context context) {
		super(context, AppResources.StyleRes.MTransparentDialog);
		this.context = context;
		// requestWindowFeature must run before setContentView, which initViews calls next.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		initViews();
	}
	
	private void initViews() {
		this.setContentView(AppResources.LayoutRes.answer_sheet_dialog);
		this.setCanceledOnTouchOutside(true);
		
		Window window = getWindow();
		window.setWindowAnimations(AppResources.StyleRes.AnswerSheetAnimation);
		window.setGravity(Gravity.TOP);
		// Match-parent size with top gravity makes the dialog cover the whole window.
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setLayout(width, height);
		
		rootLayout = (LinearLayout) findViewById(AppResources.ResId.answer_sheet_dialog_root);
		
		toolLayout = (RelativeLayout) findViewById(AppResources.ResId.tool_layout);
		
        TextView titleText = (TextView) findViewById(AppResources.ResId.txt_title);
        // Bold is faked on the title's paint rather than set through a typeface.
        TextPaint tp = titleText.getPaint();
        tp.setFakeBoldText(true);
		
		answerSheetView = (AnswerSheetView) findViewById(AppResources.ResId.answer_sheet_view);
		answerSheetView.setItemClickListener(this);
		
		finishButton = (TextView) findViewById(AppResources.ResId.btn_finished);
		finishButton.setOnClickListener(this);
		
		backButton = (LinearLayout) findViewById(AppResources.ResId.btn_back);
		backButton.setOnClickListener(this);
	}
	
	public void setSubmitListener(AnswerSheetSubmitListener submitListener) {
		this.submitListener = submitListener;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public void setDayMode(Boolean mode) {
		dayMode = mode;
	}
	
	/**
	 * activityType is stored for the finish handler before anything else; the theme is reapplied
	 * on every call, so a changed preference takes effect on the next load.
	 */
	public void loadAnswerSheet(ArrayList<AccessoryInfo> answers, ActivityType activityType) {
		this.activityType = activityType;
		
		updateFinishButton(activityType);
		answerSheetView.setData(answers, activityType, dayMode);
		
		if (!this.isShowing()) {
			this.show();
		}
		
		applyTheme();
	}
	
	@SuppressLint("NewApi")
	private void applyTheme() {
		if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
			rootLayout.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.day_mode_white_bg));
			backButton.setAlpha(1.0F);

			answerSheetView.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.day_mode_white_bg));
			// Alpha goes on the finish button's background drawable; night mode dims it to 128 of
			// 255.
			finishButton.getBackground().setAlpha(255);
		} else {
			rootLayout.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.night_mode_black_bg));
			backButton.setAlpha(0.3F);

			answerSheetView.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.night_mode_black_bg));
			finishButton.getBackground().setAlpha(128);
		}
	}
	
	/**
	 * Listed types always show the button. Study shows it only if it is GONE, and any other type
	 * hides it only if it is VISIBLE. For example, after PK, loading Study keeps it visible, while
	 * loading another type hides it.
	 */
	private void updateFinishButton(ActivityType type) {
		if (type == ActivityType.HomeWork || type == ActivityType.Summary ||
			type == ActivityType.Vacation || type == ActivityType.KnowledgePass ||
			type == ActivityType.PK) {
			finishButton.setVisibility(View.VISIBLE);
		}
		else if (type != ActivityType.Study && finishButton.getVisibility() == View.VISIBLE) {
			finishButton.setVisibility(View.GONE);
		}
		else if (type == ActivityType.Study && finishButton.getVisibility() == View.GONE) {
			finishButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		if (viewId == AppResources.ResId.btn_back) {
			dismiss();
		}
		else if (viewId == AppResources.ResId.btn_finished) {
			// When all questions are answered and the video is finished, the answers are submitted
			// at once; when all are answered but the video is not finished, the user is asked to
			// confirm first.
			if (answerSheetView.isAllAnswered()) {
				if (answerSheetView.isVideoFinished()) { //都做完了且视频看完
					if (submitListener != null) {
						submitListener.onSubmit();
					}
				} else { //做完了但视频没看完
					MessageBox.createDialog(context,"提醒","确定", "取消", context.getResources().getString(AppResources.StringRes.str_video_notfinish_submit), new Callback2(){

						@Override
						public void commandHandler() {
							if(submitListener!=null)
							{
								submitListener.onSubmit();
							}
							
						}}, null);
					
				}
			} else {
				// Summary and Vacation sets cannot be handed in with questions left; the toast,
				// shown with duration 2000, asks the user to answer every question first.
				if (activityType == ActivityType.Summary || activityType == ActivityType.Vacation) {
					CustomToast.show(context, "请回答所有题目后再提交", 2000);
					return;
				}
				
				Callback2 vcNoFunc =  new Callback2(){
					@Override
					public void commandHandler() {
						if(submitListener!=null)
						{
							submitListener.onSubmit();
						}
					}};
				// Empty handler, so the other choice leaves the work unsubmitted.
				Callback2 hcNoFunc =  new Callback2(){
					@Override
					public void commandHandler() {
							
					}};

				// This local value is read from the preference and shadows the dayMode field, so
				// the prompt follows the stored theme.
				boolean dayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
				
				// The submitting callback sits in the position matching the 确定 label and the empty
				// one in the position matching 取消.
				MessageBox.showImageDialog(context, AppResources.DrawableRes2.question_dialog_cancel,"您还有题目未做完，确定交卷吗？","取消", "确定", dayMode,hcNoFunc,vcNoFunc);
			}
		}
	}

	/**
	 * Relays taps from the sheet, so callers need not reach into AnswerSheetView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
