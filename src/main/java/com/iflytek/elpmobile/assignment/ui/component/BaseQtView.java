/*
 * Base layout for one question page. The full constructor stores the question data. For questions
 * that are not video or micro-video, it inflates a header with origin info and, in Parse mode, a
 * line showing class accuracy, grading status or score, using a day or night background. It then
 * always calls the abstract refreshContent, and subclasses provide content, layout and package
 * updates. The two short constructors only store the context and leave the question fields unset.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseQtView extends LinearLayout {

    protected Context context;
    protected ActivityType activityType;
    protected String extraInfo;
    protected QuestionInfo questionInfo;
    protected AccessoryInfo accessoryInfo;
    /**
     * Index of this question in its list, returned by getQuestionIndex; it is 0 unless the full
     * constructor sets it.
     */
    protected int questionIndex = 0;
    protected ArrayList<VacationVideoPackageInfo> packageList;
    /**
     * Read only in the Parse-mode score branch of updateStudyInfo; when false, the score line is
     * left blank.
     */
    protected boolean showScore = true; // 是否显示分数

    protected LinearLayout rootLayout;

    private TextView studyNumView;
    protected TextView originInfoView;
    protected LinearLayout topStudyInfoLayout;

    public BaseQtView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseQtView(Context context, ActivityType activityType, String extraInfo, QuestionInfo questionInfo,
                      AccessoryInfo accessoryInfo, ArrayList<VacationVideoPackageInfo> packageList, int questionIndex,
                      boolean showScore) {

        super(context);

        this.context = context;
        this.activityType = activityType;
        this.extraInfo = extraInfo;
        this.questionInfo = questionInfo;
        this.accessoryInfo = accessoryInfo;
        this.questionIndex = questionIndex;
        this.packageList = packageList;
        this.showScore = showScore;

        // Video questions skip inflation, so rootLayout, topStudyInfoLayout, studyNumView and
        // originInfoView stay null for them. setDayMode repeats this check for that reason.
        if (!questionInfo.isVideo() && !questionInfo.isMicroVideo()) {
            LayoutInflater.from(getContext()).inflate(R.layout.base_qt_view, this);

            rootLayout = (LinearLayout) findViewById(R.id.root_view);
            topStudyInfoLayout = (LinearLayout) findViewById(R.id.top_study_info_layout);
            // The preference defaults to true, so day mode is used when it has never been stored.
            if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
                topStudyInfoLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));

                rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            } else {
                topStudyInfoLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));

                rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            }

            studyNumView = (TextView) findViewById(R.id.txt_study_num);
            originInfoView = (TextView) findViewById(R.id.txt_origin_info);

            // Must run after the header views are found, because it writes to both text views.
            updateStudyInfo();

        }

        // render content
        refreshContent();
    }

    /**
     * 获取当前题id
     */
    public String getTopicId() {
        // Null-safe for views made through the short constructors, which never set questionInfo.
        return null != questionInfo ? questionInfo.getTopicId() : null;
    }

    /**
     * 获取当前题序号
     */
    public int getQuestionIndex() {
        return (questionIndex);
    }

    private void updateStudyInfo() {
        String originInfo = "";
        // A topic number, when present, is shown in place of the paper name.
        if (!TextUtils.isEmpty(questionInfo.getTopicNum())) {
            originInfo = questionInfo.getTopicNum();
            originInfoView.setText("" + originInfo);
        } else {
            String paper = questionInfo.getPaperName();
            originInfo = TextUtils.isEmpty(paper) ? "" : paper;
            originInfo = String.format("", originInfo);
            originInfoView.setText(originInfo);
        }

        // The study line is shown only on the Parse screen and is hidden on every other type.
        if (activityType != ActivityType.Parse) {
            studyNumView.setVisibility(View.GONE);

        } else {

            studyNumView.setVisibility(View.VISIBLE);
            // 显示本题正确率or本题得分
            if (questionInfo.isOpenAnswer()) {

                if (accessoryInfo instanceof ChoiceAccessoryInfo || accessoryInfo instanceof MutiChoiceAccessoryInfo) {
                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    // The class ratio is turned into a percent and rounded to one decimal with a
                    // dot separator; for example, 0.8567 becomes 85.67, then "85.7", and is shown
                    // as 85.7%. A ratio of zero skips formatting and prints 0.0%.
                    double correctRatio = accessoryInfo.getClazzCorrectRatio() * (double) 100;

                    if (0 != correctRatio)
                        correctRatio = Double.parseDouble(df.format(correctRatio));
                    studyNumView.setText("" + correctRatio + "%");

                } else if (accessoryInfo instanceof CorrectionAccessoryInfo) {
                    studyNumView.setText("该题采用智能批改");
                } else if (accessoryInfo.getResultType().equals("UNKNOWN")) {
                    studyNumView.setText("该题老师尚未批改");
                } else {
                    if (showScore) {
                        String scoreStr = "" + accessoryInfo.getMarkScore() + "" + accessoryInfo.getScore();
                        studyNumView.setText(scoreStr);
                    } else {
                        studyNumView.setText("");
                    }

                }
            } else {
                // When answers are not open, the line says the teacher has not yet published the
                // answer, whatever the accessory type.
                studyNumView.setText("该题老师尚未公布答案");

            }

        }

    }

    public void setDayMode(boolean isDayMode) {
        // Uses the same video check as the constructor, so it never touches the header views that
        // are null for video questions.
        if (!questionInfo.isVideo() && !questionInfo.isMicroVideo()) {
            if (isDayMode) {
                topStudyInfoLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));

                rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            } else {
                topStudyInfoLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));

                rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            }
        }
    }

    /**
     * Called with a new vacation package list for subclasses to refresh their package display.
     */
    protected abstract void updatePackages(ArrayList<VacationVideoPackageInfo> packages);

    /**
     * Called at the end of the full constructor, after the header is set up, even for video
     * questions that have no header.
     */
    protected abstract void refreshContent();

    protected abstract void refreshLayout();
}
