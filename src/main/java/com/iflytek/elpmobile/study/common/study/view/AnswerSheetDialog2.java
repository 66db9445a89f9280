/*
 * Shows a full-screen answer sheet dialog listing the topics, passes taps on a topic to the caller
 * and runs the submit flow of the finish button. showAnswerSheet fills the sheet and opens the
 * dialog. A topic click goes to the item listener set by the caller, and finishing calls the
 * submit listener. The requireAllAnswered flag given at construction decides whether unanswered
 * topics block submission or only ask for confirmation.
 */
package com.iflytek.elpmobile.study.common.study.view;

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
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils.ActivityType;

import java.util.ArrayList;
import java.util.HashMap;

public class AnswerSheetDialog2 extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private LinearLayout rootLayout;
    private RelativeLayout toolLayout;
    private TextView finishButton;
    private LinearLayout backButton;
    private CommonAnswerSheetView answerSheetView;

    /**
     * When true, submission is refused until every topic is answered; when false, the user is
     * asked to confirm instead.
     */
    private boolean requireAllAnswered = true;

    private OnSubmitListener submitListener;
    private OnItemClickListener itemClickListener;

    public AnswerSheetDialog2(Context context, boolean requireAllAnswered) {
        super(context, AppResources.style.MTransparentDialog);
        this.context = context;
        this.requireAllAnswered = requireAllAnswered;
        // Must come before setContentView, which initViews calls; Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        setContentView(AppResources.Layout.paper_common_answer_sheet_dialog);
        setCanceledOnTouchOutside(true);
        // The window fills the screen from the top with the sheet's own animation, and a tap
        // outside the content cancels the dialog.
        Window win = getWindow();
        win.setWindowAnimations(AppResources.style.AnswerSheetAnimation);
        win.setGravity(Gravity.TOP);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView titleText = (TextView) findViewById(AppResources.Id.txt_title);
        titleText.getPaint().setFakeBoldText(true);
        rootLayout = (LinearLayout) findViewById(AppResources.Id.answer_sheet_dialog_root);
        toolLayout = (RelativeLayout) findViewById(AppResources.Id.tool_layout);
        answerSheetView = (CommonAnswerSheetView) findViewById(AppResources.Id.answer_sheet_view);
        finishButton = (TextView) findViewById(AppResources.Id.btn_finished);
        backButton = (LinearLayout) findViewById(AppResources.Id.btn_back);
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        answerSheetView.setOnItemClickListener(this);
    }

    public void setSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Resets the finish button from the mode on every call, which overwrites an earlier
     * setFinishButtonVisible; call that method afterwards to keep a custom state. Calling again
     * while the dialog is showing only refreshes the topics.
     */
    public void showAnswerSheet(ArrayList<CommonTopic> topics, ActivityType type, HashMap<String, CommonHomeworkConfig> homeworkConfig) {
        updateFinishButton(type);
        answerSheetView.setTopics(topics, type, homeworkConfig);
        if (!isShowing()) {
            show();
        }
    }

    private void updateFinishButton(ActivityType type) {
        if (type == ActivityType.STUDY) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
    }

    public void setFinishButtonVisible(boolean visible) {
        if (visible) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.Id.btn_back) {
            dismiss();
        } else if (id == AppResources.Id.btn_finished) {
            // Strict mode submits only when the sheet reports every topic answered and a listener
            // is set; otherwise it shows a toast asking the user to answer all topics.
            if (requireAllAnswered) {
                if (answerSheetView.isAllAnswered() && submitListener != null) {
                    submitListener.onSubmit();
                } else {
                    CustomToast.show(context, "请回答所有题目后再提交", 2000);
                }
            } else {
                // Lenient mode with unanswered topics opens a confirm dialog whose command handler
                // submits. When every topic is answered it submits at once.
                if (!answerSheetView.isAllAnswered()) {
                    MessageBox.createDialog(context, "提示", "取消", "确认", "您还有题目未做完，确认提交吗?", null, new MessageBox.Callback2() {
                        @Override
                        public void commandHandler() {
                            if (submitListener != null) {
                                submitListener.onSubmit();
                            }
                        }
                    });
                } else if (submitListener != null) {
                    submitListener.onSubmit();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapterView, view, i, l);
        }
    }

    /**
     * The caller performs the actual submission here; this dialog does not dismiss itself when
     * submitting.
     */
    public interface OnSubmitListener {
        public void onSubmit();
    }
}
