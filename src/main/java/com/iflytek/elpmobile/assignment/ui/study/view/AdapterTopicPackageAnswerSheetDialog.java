/*
 * Shows an answer sheet in a full-screen dialog anchored to the top of the window and relays user
 * actions outward. The constructor inflates the layout and wires the back button, the finish
 * button and the embedded AdapterTopicPackageAnswerSheetView to this dialog. showTopics fills the
 * sheet, shows the finish button only before submission, opens the dialog if needed and applies
 * the day or night look. Item taps on the sheet pass through to the listener given to
 * setItemClickListener. A finish tap reaches OnFinishClickListener only when the sheet reports
 * every required topic answered.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;

public class AdapterTopicPackageAnswerSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 返回按钮 */
    private LinearLayout backButton;
    /** 完成按钮 */
    private TextView finishButton;
    /** 列表*/
    private AdapterTopicPackageAnswerSheetView answerSheetView;
    /** 根布局 */
    private LinearLayout rootLayout;
    /** 工具条 */
    private RelativeLayout toolLayout;

    /** 上下文 */
    private Context context;
    /** 完成按钮点击监听 */
    private OnFinishClickListener finishListener;
    /** item点击监听*/
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * 完成按钮点击监听
     */
    public interface OnFinishClickListener {
        void onFinishClick();
    }

    /**
     * The window feature must be requested before initView calls setContentView; Android rejects
     * the request once content is added, so this order must be kept.
     */
    public AdapterTopicPackageAnswerSheetDialog(Context context) {
        super(context, AppResources.style.MTransparentDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 设置布局
        this.setContentView(AppResources.layout.assignment_answer_sheet_dialog);
        // 设置外部取消
        this.setCanceledOnTouchOutside(true);
        // 设置动画效果
        Window window = this.getWindow();
        window.setWindowAnimations(AppResources.style.AnswerSheetAnimation);
        // 设置居顶显示
        window.setGravity(Gravity.TOP);
        // 设置大小
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // 查找View
        rootLayout = (LinearLayout) this.findViewById(AppResources.id.answer_sheet_dialog_root);
        toolLayout = (RelativeLayout) this.findViewById(AppResources.id.tool_layout);
        // 绑定答题列表
        answerSheetView = (AdapterTopicPackageAnswerSheetView) this.findViewById(AppResources.id.answer_sheet_view);
        // The sheet reports taps to this dialog rather than straight to the caller. A listener set
        // later through setItemClickListener therefore still takes effect without rewiring the
        // sheet.
        answerSheetView.setItemClickListener(this);
        // 绑定点击事件
        finishButton = (TextView) this.findViewById(AppResources.id.btn_finished);
        finishButton.setOnClickListener(this);
        backButton = (LinearLayout) this.findViewById(AppResources.id.btn_back);
        backButton.setOnClickListener(this);
    }

    /**
     * 设置完成按钮点击事件
     */
    public void setFinishListener(OnFinishClickListener listener) {
        // A null listener is allowed; a finish tap with every topic answered then does nothing and
        // the dialog stays open.
        finishListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置题目序列
     * */
    public void showTopics(ArrayList<TopicDetail> topics, boolean isSubmitted) {
        // The finish button and the sheet are updated before show(), so the first frame already
        // has the right state. Calling this again while the dialog is open refreshes the data
        // without showing the dialog twice.
        setFinishButtonVisible(isSubmitted);
        answerSheetView.setTopics(topics, isSubmitted);
        if(!isShowing()) {
            show();
        }
        // The theme preference is read on every call, so a day/night switch between calls is
        // picked up the next time topics are shown.
        applyTheme();
    }

    /**
     * 应用皮肤
     * */
    @SuppressLint("NewApi")
    private void applyTheme() {
        // The same preference key is read by the sheet items and the topic views. A missing value
        // means day mode.
        boolean dayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
        if(dayMode) {
            rootLayout.setBackgroundColor(context.getResources().getColor(AppResources.color.day_mode_white_bg));
            backButton.setAlpha(1.0f);
            answerSheetView.setBackgroundColor(context.getResources().getColor(AppResources.color.day_mode_white_bg));
            finishButton.getBackground().setAlpha(255);
        } else {
            rootLayout.setBackgroundColor(context.getResources().getColor(AppResources.color.night_mode_black_bg));
            // In night mode the back button is drawn at 0.3 opacity and the finish button
            // background at alpha 128 of 255, roughly half. Day mode restores both to full
            // opacity.
            backButton.setAlpha(0.3f);
            answerSheetView.setBackgroundColor(context.getResources().getColor(AppResources.color.night_mode_black_bg));
            finishButton.getBackground().setAlpha(128);
        }
    }

    /**
     * 设置完成按钮是否可见
     * */
    private void setFinishButtonVisible(boolean isSubmitted) {
        // The finish button is shown only while the work is unsubmitted and is removed from layout
        // (GONE) once submitted.
        if(!isSubmitted) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
    }

    /**
     * 点击处理
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // 返回按钮
        if (vId == AppResources.id.btn_back) {
            // Back only dismisses the dialog; no listener is told.
            dismiss();
        } else if (vId == AppResources.id.btn_finished) {
            // The check is made on every finish tap. Without a complete sheet, the toast is shown
            // with duration argument 2000 and the finish listener is not called.
            if(answerSheetView.isAllAnswered()) {
                if (finishListener != null) {
                    finishListener.onFinishClick();
                }
            } else {
                CustomToast.show(context, "\u8bf7\u56de\u7b54\u6240\u6709\u9898\u76ee\u540e\u518d\u63d0\u4ea4", 2000);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until setItemClickListener has been called with a non-null listener.
        if(itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
