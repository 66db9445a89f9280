/*
 * Shows a student's result report for one homework and lets them open the detailed web report.
 * launch() passes three ids as Intent extras, initData() reads them, and initView() shows a
 * loading state and asks FreeReportPresenter for the report. The presenter answers through
 * onReportLoaded() or onReportError(). onReportLoaded() fills the score, time and correction views, then
 * groups the answered topics by question type into answerTypeLists for the answer-card adapter.
 * Before any web report page opens, saveAnswerCard() stores answerTypeLists as JSON under
 * ANSWER_CARD_KEY, and SyncReportCardActivity later reads that stored card.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.contract.FreeReportView;
import com.iflytek.app_student.modules.free_problem.listener.AnswerCardClickListener;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.free_problem.presenter.FreeReportPresenter;
import com.iflytek.app_student.modules.homepage.adapter.QuestionTypeAdapter;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the view for FreeReportPresenter (report callbacks) and as the AnswerCardClickListener
 * passed to QuestionTypeAdapter, so taps on answer-card items come back to openQuestionReport().
 */
public class StudentPresentationActivity extends BaseMvpActivity implements FreeReportView, AnswerCardClickListener {
    //hwId 家庭作业id
    private static final String HW_ID_EXTRA = "hwId";
    /**
     * These extra keys are shared by launch() and initData(); changing one without the other
     * leaves the ids null.
     */
    private static final String STU_HW_ID_EXTRA = "stuHwId";
    private static final String CLASS_ID_EXTRA = "classId";


    private String homeworkId;
    private String stuHomeworkId;
    private String classId;

    private AnswerConditionListView answerConditionListView;
    private LoadStateWidget loadStateWidget;
    private LinearLayout dataLayout;

    /**
     * Holds one inner list per question type, ordered by the type's sort value. Each inner list
     * holds one AnswerTypeModel per topic of that type. This same object is handed to the adapter
     * and serialized by saveAnswerCard().
     */
    private List<List<AnswerTypeModel>> answerTypeLists = new ArrayList<>();

    private TextView correctNameText;
    private TextView averageTimeText;
    private TextView useTimeText;
    private TextView averageScoreText;
    private TextView myScoreText;
    private TextView totalScoreText;
    private TextView maxScoreText;
    private TextView titleText;
    private Button lookReportButton;

    /**
     * Public so that SyncReportCardActivity can read back the answer card that this activity
     * stores.
     */
    public static final String ANSWER_CARD_KEY = "PRES_SYNC_REPORT_ANSWER_CARD";

    /**
     * Stores the homework id, student homework id and class id as extras; initData() reads them
     * back under the same keys.
     */
    public static void launch(Context context, String homeworkId, String stuHomeworkId, String classId) {
        Intent intent = new Intent(context, StudentPresentationActivity.class);
        intent.putExtra(HW_ID_EXTRA,homeworkId);
        intent.putExtra(STU_HW_ID_EXTRA,stuHomeworkId);
        intent.putExtra(CLASS_ID_EXTRA,classId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_synchro_free_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an Intent the three ids stay null, and the report request in initView() is then
        // sent with nulls.
        if (intent != null) {
            homeworkId = intent.getStringExtra(HW_ID_EXTRA);
            stuHomeworkId = intent.getStringExtra(STU_HW_ID_EXTRA);
            classId = intent.getStringExtra(CLASS_ID_EXTRA);
        }
    }

    @Override
    public void initView() {
        titleText = $(R.id.tv_title);
        useTimeText = $(R.id.tv_use_time);
        averageScoreText = $(R.id.tv_average_score);
        myScoreText = $(R.id.tv_my_score);
        //自定义字体 显示分数的textView
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedBold.woff.ttf");
        myScoreText.setTypeface(typeFace);
        totalScoreText = $(R.id.tv_total_score);
        maxScoreText = $(R.id.tv_max_score);
        averageTimeText = $(R.id.tv_average_time);
        correctNameText = $(R.id.tv_correct_name);
        answerConditionListView = $(R.id.lv_answer_condition);
        dataLayout = $(R.id.ll_show_data);
        loadStateWidget = $(R.id.lsw_loadState);
        // The loading state covers dataLayout until onReportLoaded() or onReportError() calls hideState().
        loadStateWidget.setContextView(dataLayout);
        loadStateWidget.showEmbedLoading();
        lookReportButton = $(R.id.btn_look_report);
        // Kept hidden until a response arrives. onReportLoaded() shows it only when the result is
        // non-null, and onReportError() always shows it.
        lookReportButton.setVisibility(View.GONE);

        // The request uses the ids read in initData(), so those must already be set when
        // initView() runs.
        new FreeReportPresenter(this)
                .loadFreeReport(UserManager.INSTANCE.getToken(), stuHomeworkId, homeworkId, classId);
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lookReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card must be saved before the web page opens, because SyncReportCardActivity
                // reads it from preferences and not from this activity.
                saveAnswerCard();
                StudentJSWebActivity.start(StudentPresentationActivity.this, buildReportUrl(homeworkId,stuHomeworkId), 5,1);
            }
        });

    }

    @Override
    public void onReportLoaded(FreeReportResponse freeReportResponse) {
        loadStateWidget.hideState();
        // A null result leaves the answer card empty and the report button hidden.
        if (null == freeReportResponse.getResult()) {
            return;
        }
        lookReportButton.setVisibility(View.VISIBLE);
        FreeReportResponse.ResultBean result = freeReportResponse.getResult();
        //试卷名称
        if(!TextUtils.isEmpty(result.getHwTitle())){
            titleText.setText(result.getHwTitle());
        }

        if (result.getFullScore() != -1) {
            String totalScore = String.valueOf(BigDecimal.valueOf(result.getFullScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
            totalScoreText.setText("我的得分 (总分" + totalScore + "):");
        } else {
            totalScoreText.setText("我的得分 (总分--)");
        }
//得分
        if (result.getStudentScore() != -1) {
            String myScore = String.valueOf(BigDecimal.valueOf(result.getStudentScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
            myScoreText.setText(myScore);
        } else {
            myScoreText.setText("--");
        }

        if (result.getAvgScore() != -1) {
            float averageScore = BigDecimal.valueOf(result.getAvgScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            averageScoreText.setText("班级平均分 " + String.valueOf(averageScore));
        } else {
            averageScoreText.setText("班级平均分 --");
        }
        if (result.getMaxScore() != -1) {
            float averageMaxScore = BigDecimal.valueOf(result.getMaxScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            maxScoreText.setText("班级最高分 " + String.valueOf(averageMaxScore));
        } else {
            maxScoreText.setText("班级最高分 --");
        }

        if (result.getCostTime() != -1) {
            String costTime;
            // Seconds are shown as m'ss'' without zero padding. For example, 45 becomes "45''" and
            // 125 becomes "2'5''".
            if (result.getCostTime() < 60) {
                costTime = String.valueOf(result.getCostTime()) + "''";
            } else {
                costTime = String.valueOf(result.getCostTime() / 60) + "'" + String.valueOf(result.getCostTime() % 60) + "''";
            }
            useTimeText.setText(costTime + "/");
        } else {
            useTimeText.setText("--/");
        }
        if (result.getAvgTime() != -1) {
            String averageTime;
            if (result.getAvgTime() < 60) {
                averageTime = String.valueOf(result.getAvgTime()) + "''";
            } else {
                averageTime = String.valueOf(result.getAvgTime() / 60) + "'" + String.valueOf(result.getAvgTime() % 60) + "''";
            }
            averageTimeText.setText(averageTime);
        } else {
            averageTimeText.setText("--");
        }

        // An AI-corrected report always shows the correction user name. Otherwise isSubObj picks
        // the label: 0 shows the system-correction text, 1 and 2 defer to updateCorrectStatus(),
        // and -1 or any other value leaves the text as it was.
        if (result.getIsAiCorrect() == 1) {
            correctNameText.setText(result.getCorrectUserName());
            correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
        } else {
            switch (result.getIsSubObj()) {
                case -1:
                    break;
                case 0:
                    correctNameText.setText("系统批改");
                    correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
                    break;
                case 1:
                case 2:
                    updateCorrectStatus(result);
                    break;
                default:
                    break;
            }
        }

        // Topics are grouped by their question type's sort value. A topic that is null or has no
        // question type is skipped entirely.
        if (!CommonUtils.isEmpty(result.getAnswerTopicList())) {
            answerTypeLists.clear();
            Map<Integer, List<AnswerTypeModel>> questionTypeHashMap = new HashMap<>();
            for (int i = 0; i < result.getAnswerTopicList().size(); i++) {
                FreeReportResponse.ResultBean.AnswerTopicListBean answerTopicListBean = result.getAnswerTopicList().get(i);
                AnswerTypeModel answerTypeModel = new AnswerTypeModel();
                if (answerTopicListBean != null) {
                    FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionType = answerTopicListBean.getQuestionType();
                    if (null != questionType) {
                        List<AnswerTypeModel> questionTypes = questionTypeHashMap.get(questionType.getSort());
                        if (questionTypes == null) {
                            questionTypes = new ArrayList<>();
                            questionTypeHashMap.put(questionType.getSort(), questionTypes);
                        }

                        List<FreeReportResponse.ResultBean.AnswerTopicListBean.OptionListBean> optionListBeans = answerTopicListBean.getOptionList();
                        // A topic with an empty option list is still added to its group, but its
                        // model has neither a question type nor question models set.
                        if (!CommonUtils.isEmpty(optionListBeans)) {
                            ArrayList<AnswerTypeModel.QuestionModel> list = new ArrayList<>();
                            answerTypeModel.setQuestionType(questionType);
                            for (FreeReportResponse.ResultBean.AnswerTopicListBean.OptionListBean option : optionListBeans) {
                                AnswerTypeModel.QuestionModel answer = new AnswerTypeModel.QuestionModel();
                                answer.setBigSort(result.getAnswerTopicList().get(i).getSort());
                                answer.setH5Sort(result.getAnswerTopicList().get(i).getSort());
                                answer.setSmallSort(option.getSort());
                                // A topic with several options labels each one "topic-option", for
                                // example "3-2". A single-option topic shows just its own sort,
                                // for example "3".
                                if (optionListBeans.size() > 1) {
                                    answer.setShowSort(result.getAnswerTopicList().get(i).getSort() + "-" + option.getSort());
                                } else {
                                    answer.setShowSort(String.valueOf(result.getAnswerTopicList().get(i).getSort()));
                                }
                                answer.setAnswerFlag(option.getAnswerFlag());
                                answer.setCommentAudio(option.getCommentAudio());
                                answer.setCorrected(option.isIsCorrected());
                                answer.setResultType(option.getResultType());
                                answer.setScore(option.getScore());
                                answer.setStuScore(option.getStuScore());

                                list.add(answer);
                            }
                            answerTypeModel.setQuestionModel(list);
                        }
                        questionTypes.add(answerTypeModel);
                    }
                }
            }
            //排序
            if (null != questionTypeHashMap && !questionTypeHashMap.isEmpty()) {
                Iterator it = sortByKey(questionTypeHashMap).keySet().iterator();
                while (it.hasNext()) {
                    List<AnswerTypeModel> list = questionTypeHashMap.get(it.next());
                    answerTypeLists.add(list);
                }
            }
        }

        // The adapter is set only when at least one group exists, so an empty report leaves the
        // list view without an adapter.
        if (!CommonUtils.isEmpty(answerTypeLists)) {
            QuestionTypeAdapter questionTypeAdapter = new QuestionTypeAdapter(this, answerTypeLists, this);
            answerConditionListView.setAdapter(questionTypeAdapter);
        }
    }

    /**
     * Picks the correction label from the correction status. Statuses 3 and 2 show the correction
     * user name when one exists, and status 2 with no name shows the not-corrected text. Status 1
     * shows the not-corrected text unless AI-corrected. Any other status leaves the label
     * unchanged.
     */
    private void updateCorrectStatus(FreeReportResponse.ResultBean results) {
        if (results.getCorrectStatus() == 3) {
            if (!TextUtils.isEmpty(results.getCorrectUserName())) {
                correctNameText.setText(results.getCorrectUserName());
                correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
            }

        } else if (results.getCorrectStatus() == 2) {
            if (!TextUtils.isEmpty(results.getCorrectUserName())) {
                correctNameText.setText(results.getCorrectUserName());
                correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
            } else {
                correctNameText.setText("未批改");
                correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_not_correcting));
            }

        } else if (results.getCorrectStatus() == 1) {
            if (1 == results.getIsAiCorrect()) {
                if (!TextUtils.isEmpty(results.getCorrectUserName())) {
                    correctNameText.setText(results.getCorrectUserName());
                    correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
                }
            } else {
                correctNameText.setText("未批改");
                correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_not_correcting));
            }
        }
    }


    @Override
    public void onReportError(ApiException error) {
        loadStateWidget.hideState();
        lookReportButton.setVisibility(View.VISIBLE);
        ToastHelper.showToast(this, error.getDisplayMessage());
    }

    /**
     * Copies the entries into a TreeMap with ascending Integer order. The original map is left as
     * it is.
     */
    private static Map<Integer, List<AnswerTypeModel>> sortByKey(Map<Integer, List<AnswerTypeModel>> map) {
        Map<Integer, List<AnswerTypeModel>> result = new TreeMap<>(new AscendingIntegerComparator());
        result.putAll(map);
        return result;
    }

    public static class AscendingIntegerComparator implements Comparator<Integer> {

        @Override
        public int compare(Integer o1, Integer o2) {
            return o1.compareTo(o2);
        }
    }

    /**
     * Appends the report page path and query to H5RouterUrls.STU_HOST. The query carries
     * homeWorkId, stuHwId and hwType=syncReport, and the ids are not URL-encoded.
     */
    private String buildReportUrl(String hwId,String stuHwId){
        StringBuilder html = new StringBuilder();
        String REPORT_URL = "/views/respondence/view-report.html";
        html.append(H5RouterUrls.STU_HOST)
                .append(REPORT_URL)
                .append("?homeWorkId=" + hwId + "&stuHwId=" + stuHwId + "&hwType=" + "syncReport");
        return html.toString();
    }

    @Override
    public void openQuestionReport(int bigSort, int smallSort, int position) {
        saveAnswerCard();
        StudentJSWebActivity.start(this, buildReportUrl(homeworkId,stuHomeworkId)+"&topicIndex="+(bigSort-1)+"&itemIndex="+(smallSort-1), 1, 1);
    }

    /**
     * Each call overwrites the previously stored card with the current answerTypeLists as JSON.
     */
    public void saveAnswerCard() {
        SharedPreferencesHelper.putString(this, ANSWER_CARD_KEY, new Gson().toJson(answerTypeLists));
    }

}
