/*
 * Full-screen, top-anchored dialog wrapping an AnchorAnswerSheetView. showTopics fills the sheet
 * and shows the dialog. Grid item clicks pass through the sheet to this dialog and on to the
 * listener given to setItemClickListener. The finish button calls OnFinishListener only when the
 * sheet reports itself finishable, and otherwise shows a toast.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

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

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

import java.util.ArrayList;

public class AnchorAnswerSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{

	private Context context;

	private LinearLayout rootLayout;
	
	private RelativeLayout toolLayout;

	private AnchorAnswerSheetView sheetView;

	private TextView finishButton;
	private LinearLayout backButton;
	
	private OnFinishListener finishListener;
	private AdapterView.OnItemClickListener itemClickListener;
	
	/**
	 * The no-title feature is requested before initViews calls setContentView, because Android
	 * requires window features to be set before content is added.
	 */
	public AnchorAnswerSheetDialog(Context context) {
		super(context, R.style.MTransparentDialog);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}
	
	private void initViews() {
		setContentView(R.layout.assignment_anchor_answer_sheet_dialog);
		setCanceledOnTouchOutside(true);
		
		Window window = getWindow();
        window.setWindowAnimations(R.style.AnswerSheetAnimation);
		window.setGravity(Gravity.TOP);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		rootLayout = (LinearLayout) findViewById(R.id.answer_sheet_dialog_root);
		toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
		
		sheetView = (AnchorAnswerSheetView) findViewById(R.id.answer_sheet_view);
		sheetView.setItemClickListener(this);

		finishButton = (TextView) findViewById(R.id.btn_finished);
		finishButton.setOnClickListener(this);
		
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
	}
	
	public void setFinishListener(OnFinishListener listener) {
		finishListener = listener;
	}
	
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Reloads the sheet on every call and skips show when the dialog is already visible, so it
	 * also refreshes an open dialog.
	 */
	public void showTopics(ArrayList<AnchorTopicBean> topicList) {
		sheetView.setTopics(topicList);
		if (!isShowing()) {
			show();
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
	public void onClick(View src) {
		int id = src.getId();
		if (id == R.id.btn_back) {
			dismiss();
		} else if (id == R.id.btn_finished) {
			// isFinishable checks every topic of the sheet. When it is false, a
			// two-second toast asks the user to answer every question before submitting.
			if (sheetView.isFinishable()) {
				if (finishListener != null) {
					finishListener.onFinish();
				}
			} else {
				CustomToast.show(context, "请回答所有题目后再提交", 2000);
			}
		}
	}

	/**
	 * Called by the sheet view rather than directly by the grid; without an outer listener the
	 * click is dropped.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}

	public interface OnFinishListener {
		void onFinish();
	}

}
