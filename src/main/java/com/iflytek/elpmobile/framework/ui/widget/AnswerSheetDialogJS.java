/*
 * Variant of the answer sheet dialog backed by AnswerSheetViewJS, which takes its answers as a
 * plain String array. The flow matches AnswerSheetDialog. Callers set listeners, and
 * loadAnswerSheet then sets finish-button visibility from the ActivityType, passes the data to the
 * view, shows the dialog and applies the theme from the stored day-mode preference. There is no
 * video check and no day-mode field. Every submission passes through a confirmation dialog, and
 * Summary and Vacation sets are refused while questions remain unanswered.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class AnswerSheetDialogJS extends Dialog implements View.OnClickListener, OnItemClickListener {
	
	public interface AnswerSheetJsSubmitListener {
		void onSubmit();
	}
	
	private LinearLayout rootLayout;
	
	private RelativeLayout toolLayout;
	
	private AnswerSheetViewJS answerSheetView;
	
	private TextView finishButton;
	
	private LinearLayout backButton;
	
	private AnswerSheetJsSubmitListener submitListener;
	
	private OnItemClickListener itemClickListener;

	/**
	 * Used for resources, the toast and the MessageBox dialogs shown from onClick.
	 */
	Context context = null;
	
	private ActivityType activityType;
	
	public AnswerSheetDialogJS(Context context) {
		super(context, AppResources.StyleRes.MTransparentDialog);
		this.context = context;
		// The no-title feature must be requested before initViews calls setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		initViews();
	}
	
	private void initViews() {
		// Uses its own layout, which must still provide the root, tool, sheet, finish and back ids
		// looked up below.
		this.setContentView(AppResources.LayoutRes.answer_sheet_dialog_js);
		this.setCanceledOnTouchOutside(true);
		
		Window window = getWindow();
		window.setWindowAnimations(AppResources.StyleRes.AnswerSheetAnimation);
		window.setGravity(Gravity.TOP);
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setLayout(width, height);
		
		rootLayout = (LinearLayout) findViewById(AppResources.ResId.answer_sheet_dialog_root);
		
		toolLayout = (RelativeLayout) findViewById(AppResources.ResId.tool_layout);
		
		answerSheetView = (AnswerSheetViewJS) findViewById(AppResources.ResId.answer_sheet_view);
		answerSheetView.setItemClickListener(this);
		
		finishButton = (TextView) findViewById(AppResources.ResId.btn_finished);
		finishButton.setOnClickListener(this);
		
		backButton = (LinearLayout) findViewById(AppResources.ResId.btn_back);
		backButton.setOnClickListener(this);
	}
	
	public void setSubmitListener(AnswerSheetJsSubmitListener submitListener) {
		this.submitListener = submitListener;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	/**
	 * answers goes to AnswerSheetViewJS unchanged; no theme flag is passed, and the theme comes
	 * only from the preference in applyTheme.
	 */
	public void loadAnswerSheet(String[] answers, ActivityType activityType) {
		this.activityType = activityType;
		
		updateFinishButton(activityType);
		answerSheetView.setData(answers, activityType);
		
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
			// The tool bar gets a drawable in day mode but a plain color in night mode.
			toolLayout.setBackgroundDrawable(context.getResources().getDrawable(AppResources.DrawableRes2.subj_title));
			
			answerSheetView.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.day_mode_white_bg));
			finishButton.getBackground().setAlpha(255);
		} else {
			rootLayout.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.night_mode_black_bg));
			backButton.setAlpha(0.3F);
			// Night mode uses a fixed color literal here rather than a color resource.
			toolLayout.setBackgroundColor(0xff393939);
			
			answerSheetView.setBackgroundColor(context.getResources().getColor(AppResources.ColorRes.night_mode_black_bg));
			finishButton.getBackground().setAlpha(128);
		}
	}
	
	/**
	 * Listed types always show the button. Study shows it only if it is GONE, and any other type
	 * hides it only if it is VISIBLE, so an INVISIBLE button stays INVISIBLE.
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
			// Even with every question answered, the answers are submitted only from this dialog's
			// confirm callback; no handler is passed for the other button.
			if (answerSheetView.isAllAnswered()) {
				MessageBox.createDialog(context,"提醒","确定", "取消", context.getResources().getString(AppResources.StringRes.str_video_notfinish_submit), new Callback2(){

					@Override
					public void commandHandler() {
						if(submitListener!=null)
						{
							submitListener.onSubmit();
						}
						
					}}, null);
			} else {
				// Summary and Vacation sets must be fully answered; the toast is shown with
				// duration 2000 and nothing is submitted.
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
				// Empty handler, so that choice leaves the work unsubmitted.
				Callback2 hcNoFunc =  new Callback2(){
					@Override
					public void commandHandler() {
							
					}};

				// Read from the stored preference, since this dialog keeps no day-mode field.
				boolean dayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
				
				// Labels come as 确定 then 取消 here, and the callbacks follow the same order, keeping
				// the submitting callback paired with 确定.
				MessageBox.showImageDialog(context, AppResources.DrawableRes2.question_dialog_cancel,"您还有题目未做完，确定交卷吗？","确定", "取消", dayMode,vcNoFunc,hcNoFunc );
			}
		}
	}

	/**
	 * Forwards sheet taps unchanged, and does nothing while no listener is set.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
