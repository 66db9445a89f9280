/*
 * Shows a full-screen dialog anchored to the top of the screen that hosts a CommonAnswerSheetView
 * and hands submit and item clicks to listeners supplied by the caller. showTopics first sets the
 * finish button from the activity type, then binds the topics, then shows the dialog if it is
 * hidden, so calling it again refreshes the dialog in place. When finish is tapped, strictSubmit
 * and the sheet's isAllAnswered together decide the outcome: submit at once, ask for confirmation
 * through MessageBox, or show a toast. The dialog registers itself as the sheet's item listener,
 * so a listener set later still receives clicks.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AnswerSheetDialog2 extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

	/**
	 * Invoked only after the finish button's checks pass; if no listener is set, a confirmed
	 * submit does nothing.
	 */
	public interface SubmitListener {
		public void onSubmit();
	}

	private SubmitListener submitListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private Context context;

	private LinearLayout dialogRoot;
	private CommonAnswerSheetView answerSheetView;
	private RelativeLayout toolLayout;
	private LinearLayout backButton;
	private TextView finishButton;

	// true: every topic must be answered before submitting; false: ask for confirmation instead
	private boolean strictSubmit = true;

	/**
	 * requestWindowFeature has to run before setContentView, which happens inside initViews; on
	 * Android, requesting a window feature after content is added throws.
	 */
	public AnswerSheetDialog2(Context context, boolean isStrict) {
		super(context, AppResources.StyleRes.MTransparentDialog);
		this.context = context;
		strictSubmit = isStrict;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	private void initViews() {
		this.setContentView(AppResources.LayoutRes.assignment_common_answer_sheet_dialog);
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();
		window.setWindowAnimations(AppResources.StyleRes.AnswerSheetAnimation);
		window.setGravity(Gravity.TOP);
		// MATCH_PARENT in both directions makes the dialog fill the window instead of wrapping its
		// content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView title = (TextView) findViewById(AppResources.ResId.txt_title);
		title.getPaint().setFakeBoldText(true);
		dialogRoot = (LinearLayout) findViewById(AppResources.ResId.answer_sheet_dialog_root);
		
		toolLayout = (RelativeLayout) findViewById(AppResources.ResId.tool_layout);
		answerSheetView = (CommonAnswerSheetView) findViewById(AppResources.ResId.answer_sheet_view);
		finishButton = (TextView) findViewById(AppResources.ResId.btn_finished);
		backButton = (LinearLayout) findViewById(AppResources.ResId.btn_back);
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		// The sheet always talks to this dialog, which checks itemClickListener on each click, so
		// setItemClickListener works whenever it is called.
		answerSheetView.setItemClickListener(this);
	}

	public void setSubmitListener(SubmitListener listener) {
		this.submitListener = listener;
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void showTopics(ArrayList<CommonTopic> topics, StudyUtils.ActivityType type,
			HashMap<String, CommonHomeworkConfig> configMap) {
		// Visibility is set before binding, so any later setFinishVisible call is overwritten by
		// the next showTopics.
		updateFinishButton(type);
		answerSheetView.bindTopics(topics, type, configMap);
		if (!this.isShowing()) {
			this.show();
		}
	}

	private void updateFinishButton(StudyUtils.ActivityType type) {
		if (type == StudyUtils.ActivityType.STUDY) {
			finishButton.setVisibility(View.VISIBLE);
		} else {
			finishButton.setVisibility(View.GONE);
		}
	}

	public void setFinishVisible(boolean visible) {
		if (visible) {
			finishButton.setVisibility(View.VISIBLE);
		} else {
			finishButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.ResId.btn_back) {
			this.dismiss();
		} else if (v.getId() == AppResources.ResId.btn_finished) {
			// Lenient mode lets the user submit an unfinished sheet, but only after they confirm
			// in the dialog.
			if (!strictSubmit) {
				if (!answerSheetView.isAllAnswered()) {
					MessageBox.createDialog(context, "提示", "取消", "确认", "您还有题目未做完，确认提交吗?", null, new MessageBox.Callback2() {
						@Override
						public void commandHandler() {
							if (submitListener != null) {
								submitListener.onSubmit();
							}
						}
					});
				} else {
					if (submitListener != null) {
						submitListener.onSubmit();
					}
				}
			} else {
				// Strict mode submits only when isAllAnswered is true and a listener exists; in
				// every other case it shows the toast for two seconds.
				if (answerSheetView.isAllAnswered() && submitListener != null) {
					submitListener.onSubmit();
				} else {
					CustomToast.show(context, "请回答所有题目后再提交", 2000);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Forwards the sheet's arguments unchanged; clicks are dropped while no listener is set.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(adapterView, view, position, id);
		}
	}
}
