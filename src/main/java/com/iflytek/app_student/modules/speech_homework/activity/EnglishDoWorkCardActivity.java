/*
 * Shows one English speaking-homework unit as a pager of cards and submits it once every card has
 * been evaluated. The content presenter's response is turned into one word-practice card, then one
 * card per dialogue or passage item; a second presenter fills in the class averages. Evaluation
 * results arrive over EventBus as EvaluateReportEvent objects and are kept in evaluateReports, one
 * per card index. They are saved as JSON in SharedPreferences under the user id plus homeWorkId,
 * and they drive the rank badges, the button label and the student's average. Submitting writes an
 * answer JSON file, queues the uploads, stores the submit model and then clears the cached keys.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.os.Bundle;
import com.iflytek.app_student.utils.EventBusUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.config.AudioConst;
import com.iflytek.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.EvaluateReportResultSaveModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.app_student.modules.speech_homework.presenter.ClassAvagePresenter;
import com.iflytek.app_student.modules.speech_homework.presenter.EnglishSpeechPresenter;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.view.ClassAvageView;
import com.iflytek.app_student.modules.speech_homework.view.EnglishSpeechView;
import com.iflytek.app_student.modules.speech_homework.views.SpeechContentView;
import com.iflytek.app_student.modules.speech_homework.views.ViewPagerCompat;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.service.PluginService;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.net.upload.model.AModel;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.icola.lib_base.net.upload.model.HwResourceModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CirClePageIndicator;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.speech.media.AudioMultiPlayView;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Receives the callbacks of two presenters: ClassAvageView for the class averages and
 * EnglishSpeechView for the homework content. The screen's state lives in the lists below, which
 * must stay index-aligned with speechCards.
 */
public class EnglishDoWorkCardActivity extends BaseMvpActivity implements ClassAvageView , EnglishSpeechView {

    //待办作业id
    private static final String KEY_HOMEWORK_ID = "homeWorkId";
    /**
     * Intent extra key for the homework package id; it is used in the local database query and in
     * the uploads.
     */
    private static final String KEY_STU_HW_ID = "extra_stu_hwId";
    private static final String KEY_STU_CLASS_ID = "extra_stu_classId";

    /**
     * 外部启动时的状态
     */
    private static final String KEY_ACTION_STATE = "extra_action_state";

    /**
     * 可作答状态
     */
    private static final int ACTION_START = 1;

    /**
     * 作业过期状态(禁止作答)
     */
    private static final int ACTION_REVIEW = 2;

    /**
     * Suffix of the SharedPreferences key that holds the serialized evaluation list. The full key
     * is userId + homeWorkId + this suffix.
     */
    private static final String KEY_EVALUATE_REPORT_LIST = "evaluateReportListStr";
    private String stuClassId ;
    private String stuHwId;
    private String homeWorkId;//作业单元Id
    private TextView titleText;
    private TextView submitButton;
    //班级平均分
    private TextView classScoreText;
    // 班级平均用时
    private TextView classTimeText;
    //根据作业类型状态标识：1：可作答状态，2：作业过期状态
    private int actionState = ACTION_START;

    //班级暂无平均数据时展示的布局
    private RelativeLayout emptyLayout;
    //班级作业标题（根据平均分动态展示）
    private TextView classTitleText;
    //我的作业分数
    private TextView myScoreText;
    //我的作业用时
    private TextView myTimeText;

    /**
     * Created on first use by showLoadingDialog and reused for every later loading or upload
     * state.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set from SharedPreferences in submitHomework, before submitToServer reads it into the submit
     * model and buildAnswerJson writes it to the answer file.
     */
    private int costTime;
    /**
     * 朗读页面数据内容
     */
    private List<SpeechCardContentModel> speechCards = new ArrayList<>();
    /**
     * 评测数据列表(index,cardContent,score)
     */
    private List<EvaluateReportEvent> evaluateReports = new ArrayList<>();
    /**
     * 页面集合
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * First holds the word card's questions; buildArticleCards then points it at a new list for
     * each article card. Earlier cards keep their own list objects.
     */
    private List<AppQuestionDTOBean> wordQuestions;


    /**
     * 页面显示的单词题目集合
     */
    private List<AppQuestionDTOBean> wordList = new ArrayList<>();
    /**
     * Written by buildSubmitModel as the summed practice count, with a minimum of 1, and read by
     * buildAnswerJson.
     */
    private int practiceCount = 1;

    /**
     * Set in initData when the local record shows the unit as submitted; showContent then clears
     * the cached practice counts once the cards are known.
     */
    private boolean hasSubmitRecord;

    /**
     * Module and event ids sent to LoggerStatic when a submission starts.
     */
    private static final String MODULE_ID = "2002";
    private static final String EVENT_END = "20021002";

    //ViewPager切换动画 左右两边部分可见区域 水平方向间距和垂直方向间距的设置
    private int pagePaddingHorizontal;
    /**
     * Full vertical padding of a resting side page; CardPagerAdapter.onPageScrolled scales it by
     * the scroll offset.
     */
    private int pagePaddingVertical;

    // 提交的大题集合
    private List<HwMainModel> mainModels = new ArrayList<>();
    // 提交的资源集合
    private List<HwResourceModel> resourceModels = new ArrayList<>();
    /**
     * Built by setupPager once the content has loaded, so it is null until then.
     */
    private CardPagerAdapter cardAdapter;
    private ClassAvagePresenter classAveragePresenter;
    // 口语作业内容请求
    private EnglishSpeechPresenter contentPresenter;
    /**
     * The page change listener added in initView and the adapter added in setupPager both receive
     * every page event.
     */
    private ViewPagerCompat viewPager;
    private CirClePageIndicator pageIndicator;

    /**
     * @param context     上下文
     * @param hwId        作业包当前单元的作业id
     * @param stuHwId     作业包id
     * @param stuClassId  班级id
     */
    public static void start(Context context, String hwId, String stuHwId, String stuClassId) {
        // Opens the unit in answerable mode (ACTION_START).
        Intent intent = new Intent(context, EnglishDoWorkCardActivity.class);
        intent.putExtra(KEY_HOMEWORK_ID, hwId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_STU_CLASS_ID, stuClassId);
        intent.putExtra(KEY_ACTION_STATE, ACTION_START);
        // CLEAR_TOP finishes any activities above an existing instance in the task, so a started
        // unit returns to that instance instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * @param context     上下文
     * @param hwId        作业包当前单元的作业id
     * @param stuHwId     作业包id
     * @param stuClassId  班级id
     */
    public static void startReadOnly(Context context, String hwId, String stuHwId, String stuClassId) {
        // Same extras as start, but with ACTION_REVIEW and without CLEAR_TOP; initView and
        // showContent then disable the button and label it as expired.
        Intent intent = new Intent(context, EnglishDoWorkCardActivity.class);
        intent.putExtra(KEY_HOMEWORK_ID, hwId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_STU_CLASS_ID, stuClassId);
        intent.putExtra(KEY_ACTION_STATE, ACTION_REVIEW);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_speech_card;
    }

    /**
     * Reads the launch extras and checks the local database to decide whether cached practice data
     * should be discarded.
     */
    @Override
    public void initData() {
        homeWorkId = getIntent().getStringExtra(KEY_HOMEWORK_ID);
        stuHwId = getIntent().getStringExtra(KEY_STU_HW_ID);
        stuClassId = getIntent().getStringExtra(KEY_STU_CLASS_ID);
        // A missing extra falls back to ACTION_START, so only startReadOnly produces the read-only
        // mode.
        actionState = getIntent().getIntExtra(KEY_ACTION_STATE, ACTION_START);

        // Looks up the homework by package id and current user. A null result means this homework
        // has no local record.
        HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao()
                .queryBuilder()
                .where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId), HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId()))
                .unique();
        // submit_status 5 is the only value treated as already submitted. Any other status, or no
        // record, keeps the cached practice counts and reports.
        boolean hasSubmit = homeworkEntity != null && homeworkEntity.submit_status == UploadHelper.SUBMIT_CACHE_CLEARED;
        hasSubmitRecord = hasSubmit;
        if (hasSubmit) {
            //移除评测列表
            SharedPreferencesHelper.clear(this,UserManager.INSTANCE.getUserId() + homeWorkId + KEY_EVALUATE_REPORT_LIST);
        }
    }

    @Override
    public void initView() {
        // The back arrow routes through onBackPressed, so it behaves like the system back key.
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText = (TextView) $(R.id.title);
        pageIndicator = (CirClePageIndicator) $(R.id.reading_page_indicator);
        viewPager = (ViewPagerCompat) $(R.id.vp_reading_text);
        submitButton = (TextView) $(R.id.tv_start_do_home_work);
        classScoreText = (TextView) $(R.id.tv_class_work_average_score);
        classTimeText = (TextView) $(R.id.tv_class_work_average_time);
        emptyLayout = (RelativeLayout) $(R.id.rl_avg_empty);
        classTitleText = (TextView) $(R.id.tv_class_work_title);
        myScoreText = (TextView) $(R.id.tv_my_work_score);
        myTimeText = (TextView) $(R.id.tv_my_work_time);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with the pager. Stopping MediaService and pausing
                // every card's audio stops the previous page's sound from playing over the new
                // one.
                pageIndicator.setCurrentPage(position);
                MediaService.stop(EnglishDoWorkCardActivity.this);
                pauseAllAudio();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Review mode disables the button as the layout is built. showContent sets the label and
        // background again after the content arrives.
        if(actionState == ACTION_REVIEW){
            submitButton.setText("作业过期");
            submitButton.setBackgroundColor(Color.parseColor("#e6edef"));
            submitButton.setTextColor(Color.parseColor("#999999"));
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
        }

        // Both requests start together. Content and class averages are filled in independently as
        // their callbacks return.
        loadSpeechContent();
        loadClassAverage();
    }

    private void loadClassAverage() {
        // The presenter is created once and reused on later calls.
        if(classAveragePresenter == null) {
            classAveragePresenter = new ClassAvagePresenter(this);
        }
        classAveragePresenter.loadClassAverage(UserManager.INSTANCE.getToken(),homeWorkId,stuHwId,stuClassId);
    }

    @Override
    public void onClassAverageEmpty() {
    }

    @Override
    public void onClassAverageLoaded(ClassAvageResponse response) {
        // Only an OK response with a non-null result updates the class panel. Otherwise the layout
        // keeps its initial state, unlike onClassAverageFailed, which shows the empty panel.
        if (response.isOK()){
            ClassAvageResponse.ResultBean result = response.getResult();
            if(result != null) {
                showClassAverage(result.getAvgScore(),result.getAvgTime(),result.getSubmitCount());
            }
        }
    }

    @Override
    public void onClassAverageFailed(ApiException e) {
        // Zeros select the no-data branch of showClassAverage, so a failed request looks the same
        // as a class with no submissions.
        showClassAverage(0,0,0);
    }
    /**
     * Picks between the no-data layout and the score layout. Data counts as present when either
     * avgTime is positive or submitCount is non-zero.
     */
    private void showClassAverage(int avgScore, int avgTime, int submitCount) {
        // 班级作业概示
        if (avgTime <= 0 && submitCount == 0) {
            classTitleText.setText("励志成为");
            classScoreText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            classTimeText.setText("平均用时 ?");
        } else {
            // With data, a score below 60 replaces the number with fixed text. For example, 59
            // shows the low-score wording and 60 shows the formatted score.
            classScoreText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (avgScore < 60) {
                classTitleText.setText("平均分太低");
                classScoreText.setText("求拔高");
            } else {
                classTitleText.setText("班级平均分");
                classScoreText.setText(formatScore(avgScore));
            }
            // For example, avgTime 95 is formatted as "1 '35 \" " after the label.
            classTimeText.setText(formatTimeLabel("平均用时 ", formatDuration(avgTime)));
        }
    }

    /**
     * Fills the score into the resource string and colours the whole text blue. Only the last
     * character also gets the font_32 size.
     */
    private SpannableString formatScore(int score) {
        SpannableString spannableString = new SpannableString(getString(R.string.stu_score_with_mark, String.valueOf(score)));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B4FF")),
                0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B4FF")),
                spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The size span covers just the last character, from length-1 to length.
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_32)),
                spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The presenter is created lazily. Its callbacks are showLoading, showContent and showError.
     */
    private void loadSpeechContent() {
        if(contentPresenter == null) {
            contentPresenter = new EnglishSpeechPresenter(this);
        }
        contentPresenter.loadSpeechContent(UserManager.INSTANCE.getToken(),homeWorkId,stuHwId);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("加载中...");
    }

    @Override
    public void showContent(EnglishSpeechContentResponse response) {
        // A failed or empty response closes the screen, because there is no card to show.
        if(!response.isOK()){
            ToastHelper.showToast(this,"获取作业信息失败");
            finish();
            return;
        }
        EnglishSpeechContentResponse.ResultBean result = response.getResult();
        if(result == null){
            ToastHelper.showToast(this,"没有获取到正确的作业信息");
            finish();
            return;
        }
        // These ids come from the response rather than the intent extras, and they are copied into
        // every card model.
        String hwId =  result.getHwId();
        String stuHwId = result.getStuHwId();
        String title = result.getHwTitle();
        titleText.setText(title);
        long finishTime = result.getFinishTime();
        long currentTime = result.getCurrentTime();
        // 获取单词集合
        List<EnglishSpeechContentResponse.ResultBean.WordModelListBean> wordModelList = result.getWordModelList();
        List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean> articleModelList = result.getArticleModelList();
        //生成单词页面
        buildWordCards(hwId, stuHwId, title, finishTime, currentTime, wordModelList);

        //情景对话和文章跟读
        buildArticleCards(hwId, stuHwId, title, finishTime, currentTime, articleModelList);

        //创建ViewPager
        setupPager(speechCards);
        if (hasSubmitRecord) {
            hasSubmitRecord = false;
            //移除本地练习次数的缓存
            for (int i = 0; i < speechCards.size(); i++) {
                // Practice-count keys follow userId + homeWorkId + "practiceCount" + card index,
                // the same pattern read in buildSubmitModel and cleared in submitHomework.
                SharedPreferencesHelper.clear(this,UserManager.INSTANCE.getUserId() + homeWorkId + "practiceCount" + i);
            }
        }
        // The cards must be built first: the word card goes in first so that, when it exists, it
        // is always page 0. The pager is created before saved reports are restored so the adapter
        // can refresh with them.
        dismissLoading();

        try {
            // Restores the evaluation list saved by onEvaluateReportEvent for this user and unit.
            // If nothing was saved, evaluateReports stays empty.
            String serListStr = SharedPreferencesHelper.getString(this, UserManager.INSTANCE.getUserId() + homeWorkId + KEY_EVALUATE_REPORT_LIST, null);
            if (serListStr != null) {
                Gson gson = new Gson();
                EvaluateReportResultSaveModel evaluateReportResultSaveModel = gson.fromJson(serListStr, EvaluateReportResultSaveModel.class);
                evaluateReports = evaluateReportResultSaveModel.getEvaluateReportList();

                // Refreshing the adapter re-creates every page, so the restored scores appear as
                // rank badges.
                if (cardAdapter != null) {
                    cardAdapter.notifyDataSetChanged();
                }

                // The button reads as the submit label only when every card has a report. The
                // click handler compares against that exact text.
                if (evaluateReports.size() == speechCards.size()) {
                    submitButton.setText("提交作业");
                } else {
                    submitButton.setText(R.string.stu_do_work);
                }

                // Review mode overrides the label just set, so a fully evaluated but expired unit
                // still cannot be submitted.
                if (actionState == ACTION_REVIEW) {
                    submitButton.setText("作业过期");
                    submitButton.setBackgroundResource(R.drawable.stu_start_do_home_work_disable_bg);
                    submitButton.setTextColor(Color.parseColor("#999999"));
                }
            }
        } catch (Exception e) {
            MyLogUtil.e("反序列化口语作业历史内容失败");
        }
    }

    /**
     * Converts the response's word entries into AppQuestionDTOBean objects and adds a single
     * type-1 card that holds all of them.
     */
    private void buildWordCards(String hwId, String stuHwId, String title, long finishTime, long currentTime,
                                List<EnglishSpeechContentResponse.ResultBean.WordModelListBean> wordModelList) {
        // wordList is cleared, but speechCards is not. Each call appends cards to whatever
        // speechCards already holds.
        wordList.clear();
        if (!CommonUtils.isEmpty(wordModelList)) {
            // A new list is made only when words exist. With no words, no word card is added and
            // page 0 is the first article card.
            wordQuestions = new ArrayList<>();
            int len = wordModelList.size();
            for (int i = 0; i < len; i++) {
                EnglishSpeechContentResponse.ResultBean.WordModelListBean bean = wordModelList.get(i);
                String mainId = bean.getMainId();
                String optionId = bean.getOptionId();
                int mainSort = bean.getMainSort();
                int optionSort = bean.getOptionSort();
                EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean appQuestionDTO = bean.getAppQuestionDTO();
                // Entries without a question DTO are skipped. If every entry lacks one, the word
                // card is still added with an empty list.
                if (appQuestionDTO != null) {
                    List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.EssayBean> essayRequests = appQuestionDTO.getEssay();
                    List<AppQuestionDTOBean.EssayBean> essays = new ArrayList<>();
                    if (!CommonUtils.isEmpty(essayRequests)){
                        for (int j = 0; j < essayRequests.size();j++){
                            AppQuestionDTOBean.EssayBean essay = new AppQuestionDTOBean.EssayBean();
                            essay.setAudioUrl(essayRequests.get(j).getAudioUrl());
                            essay.setParagraph(essayRequests.get(j).getParagraph());
                            essay.setSentence(essayRequests.get(j).getSentence());
                            essay.setTopic(essayRequests.get(j).getTopic());
                            essays.add(essay);
                        }
                    }
                    List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.WordInterpretBean> wordInterpretBeenRequests = appQuestionDTO.getWordInterpret();
                    List<AppQuestionDTOBean.WordInterpretBean> wordInterpretBeen = new ArrayList<>();
                    if (!CommonUtils.isEmpty(wordInterpretBeenRequests)) {
                        for (int j = 0; j < wordInterpretBeenRequests.size(); j++) {
                            AppQuestionDTOBean.WordInterpretBean wordInterpretBean = new AppQuestionDTOBean.WordInterpretBean();
                            wordInterpretBean.setInterpret(wordInterpretBeenRequests.get(j).getInterpret());
                            wordInterpretBean.setPartOfSpeech(wordInterpretBeenRequests.get(j).getPartOfSpeech());
                            wordInterpretBeen.add(wordInterpretBean);
                        }
                    }
                    List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.OptionsBean> optionsRequests = appQuestionDTO.getOptions();
                    List<AppQuestionDTOBean.OptionsBean> options = new ArrayList<>();
                    if (!CommonUtils.isEmpty(optionsRequests)) {
                        for (int j = 0; j < optionsRequests.size(); j++) {
                            EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.OptionsBean optionBackup = optionsRequests.get(j);
                            AppQuestionDTOBean.OptionsBean option = new AppQuestionDTOBean.OptionsBean();
                            option.setId(optionBackup.getId());
                            option.setDesc(optionBackup.getDesc());
                            option.setSetDesc(optionBackup.isSetDesc());
                            option.setSetId(optionBackup.isSetId());
                            options.add(option);
                        }
                    }
                    // Carries the main and option ids and sorts. buildMainModels later turns them
                    // into submitted question and sub-question records.
                    AppQuestionDTOBean wordQuestion = new AppQuestionDTOBean(mainId,optionId,appQuestionDTO.getId(), appQuestionDTO.getModel(),
                            appQuestionDTO.getMateriaAudioUrl(), appQuestionDTO.getWordName(), appQuestionDTO.getQuestionType(),
                            appQuestionDTO.getQuestionName(), appQuestionDTO.getWordCode(), essays, appQuestionDTO.getEssayAudioUrl(),
                            appQuestionDTO.getSort(), appQuestionDTO.getPhonogram(), wordInterpretBeen, options, mainSort, optionSort, appQuestionDTO.getRightAnswer());
                    // The same object goes into both lists. wordQuestions feeds the card model,
                    // and wordList is the display copy that removeDuplicateWords thins out.
                    wordQuestions.add(wordQuestion);
                    wordList.add(wordQuestion);
                }
            }
            // 类型1：单词练习
            SpeechCardContentModel wordCard = new SpeechCardContentModel(hwId, stuHwId, title, finishTime, currentTime
                    , 1, wordQuestions);
            speechCards.add(wordCard);
            // Only the displayed wordList is deduplicated. The word card keeps every entry for
            // evaluation and submission.
            removeDuplicateWords();
        }
    }

    /**
     * Keeps the first occurrence of each word name. For each i it scans from the end down to i+1
     * and removes later entries with the same name, so ["a","b","a"] becomes ["a","b"].
     */
    private void removeDuplicateWords(){
        for (int i = 0; i < wordList.size() - 1; i++) {
            // Scanning backwards lets remove(j) run without shifting the indices that are still to
            // be checked.
            for (int j = wordList.size() - 1; j > i; j--) {
                if (wordList.get(j).getWordName().equals(wordList.get(i).getWordName())) {
                    wordList.remove(j);
                }
            }
        }
    }

    /**
     * Adds one card per article DTO. Dramas become type 2 and passages type 3, and each essay
     * sentence becomes its own question on that card.
     */
    private void buildArticleCards(String hwId, String stuHwId, String title, long finishTime, long currentTime,
                                   List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean> articleModelList) {
        if (!CommonUtils.isEmpty(articleModelList)) {
            int len = articleModelList.size();
            for (int i = 0; i < len; i++) {
                // A fresh list per article keeps each card's questions separate from the word card
                // and from the other articles.
                wordQuestions = new ArrayList<>();
                EnglishSpeechContentResponse.ResultBean.ArticleModelListBean bean = articleModelList.get(i);
                String mainId = bean.getMainId();
                String optionId = bean.getOptionId();
                int optionSort = bean.getOptionSort();
                int mainSort = bean.getMainSort();
                EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX appQuestionDTO = bean.getAppQuestionDTO();
                // Articles without a DTO produce no card, so the number of cards can be lower than
                // the number of entries in the response.
                if (appQuestionDTO != null) {
                    List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX.WordInterpretBean > wordInterpretBeen = appQuestionDTO.getWordInterpret();
                    List<AppQuestionDTOBean.WordInterpretBean> wordInterpretRequests = new ArrayList<>();
                    if (!CommonUtils.isEmpty(wordInterpretBeen)) {
                        for (int j = 0; j < wordInterpretBeen.size(); j++) {
                            AppQuestionDTOBean.WordInterpretBean wordInterpretBeenRequest = new AppQuestionDTOBean.WordInterpretBean();
                            wordInterpretBeenRequest.setInterpret(wordInterpretBeen.get(j).getInterpret());
                            wordInterpretBeenRequest.setPartOfSpeech(wordInterpretBeen.get(j).getPartOfSpeech());
                            wordInterpretRequests.add(wordInterpretBeenRequest);
                        }
                    }

                    List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX.EssayBean> essayList = appQuestionDTO.getEssay();
                    List<AppQuestionDTOBean.EssayBean> essays = new ArrayList<>();

                    if (!CommonUtils.isEmpty(essayList)) {
                        for (int j = 0; j < essayList.size(); j++) {
                            AppQuestionDTOBean.EssayBean essay = new AppQuestionDTOBean.EssayBean();
                            essay.setAudioUrl(essayList.get(j).getAudioUrl());
                            essay.setParagraph(essayList.get(j).getParagraph());
                            essay.setSentence(essayList.get(j).getSentence());
                            essay.setTopic(essayList.get(j).getTopic());
                            essay.setRole(essayList.get(j).getRole());
                            essays.add(essay);

                            // Each sentence's own audio URL, sentence, topic, paragraph and role
                            // are passed individually. The shared essays list is passed along too.
                            AppQuestionDTOBean wordQuestion = new AppQuestionDTOBean(mainId, optionId, appQuestionDTO.getId(),
                                    appQuestionDTO.getModel(), appQuestionDTO.getMateriaAudioUrl(), appQuestionDTO.getWordName(),
                                    appQuestionDTO.getQuestionType(), appQuestionDTO.getQuestionName(), appQuestionDTO.getWordCode(),
                                    essays, appQuestionDTO.getEssayAudioUrl(), appQuestionDTO.getSort(),
                                    wordInterpretRequests, essayList.get(j).getAudioUrl(), mainSort, optionSort,
                                    essayList.get(j).getSentence(), essayList.get(j).getTopic(), essayList.get(j).getParagraph(),
                                    essayList.get(j).getRole());
                            wordQuestion.setUnitName(appQuestionDTO.getUnitName());
                            // senOptionId identifies the sentence. At submit time it is preferred
                            // over optionId as the sub-question id and the upload key.
                            wordQuestion.setSenOptionId(essayList.get(j).getSenOptionId());
                            wordQuestions.add(wordQuestion);
                        }
                    }

                    // 跟读项目类型：2 情景对话，3 篇章跟读
                    int questionType = appQuestionDTO.isDrama() ? 2 : 3;

                    // The card-level audio URL is the one the type-2 page plays in full through
                    // AudioPlayView.
                    SpeechCardContentModel articleCard = new SpeechCardContentModel(hwId, stuHwId, title, finishTime, currentTime,
                            questionType, appQuestionDTO.getEssayAudioUrl(), wordQuestions);
                    speechCards.add(articleCard);
                }
            }
        }
    }


    /**
     * Any content load error shows the server's message and closes the screen.
     */
    @Override
    public void showError(ApiException e) {
        ToastHelper.showCommonToast(this,e.getDisplayMessage());
        dismissLoading();
        finish();
    }

    /**
     * Builds the indicator, adapter and page geometry for the cards. An empty list leaves the
     * pager without an adapter.
     */
    private void setupPager(List<SpeechCardContentModel> questions) {
        if (!CommonUtils.isEmpty(questions)) {
            int pageSize = questions.size();
            //显示指示器
            pageIndicator.setPageCount(pageSize,true);
            // With one card the indicator is INVISIBLE rather than GONE, so it still takes up its
            // layout space.
            if (pageSize > 1) {
                //如果页卡多于1个的话，设置那个指示器为可见
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.INVISIBLE);
            }

            // Creating the adapter inflates every page at once and publishes them to pageViews for
            // pauseAllAudio.
            cardAdapter = new CardPagerAdapter(questions);
            if (pageSize > 1) {
                // With several cards, a 20dp side margin leaves room around the current card.
                // Touches on the parent are forwarded to the pager, so swipes that start in the
                // margin still turn pages.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
                lp.leftMargin = lp.rightMargin = CommonUtils.dip2px(this, 20.0F);
                viewPager.setLayoutParams(lp);
                ((ViewGroup) viewPager.getParent()).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewPager.onTouchEvent(event);
                    }
                });
            }
            viewPager.setAdapter(cardAdapter);
            // One page on each side stays attached. Pages further away are removed through
            // destroyItem and re-added by instantiateItem.
            viewPager.setOffscreenPageLimit(1);
            //设置ViewPager左右两边部分的可见区域 水平方向间距
            pagePaddingHorizontal = CommonUtils.dip2px(this, 0.0F);
            //设置ViewPager左右两边部分的可见区域 垂直方向间距
            pagePaddingVertical = CommonUtils.dip2px(this, 20.0F);
            //注册页面切换监听
            viewPager.addOnPageChangeListener(cardAdapter);
        }
    }

    /**
     * Leaving the screen, for example to a practice activity, silences all card audio.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseAllAudio();
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
        pauseAllAudio();
    }

    /**
     * 暂停掉所有的正在播放的录音
     */
    private void pauseAllAudio() {
        // Assumes pageViews and speechCards are in the same order. The adapter builds one view per
        // card, so index i in both refers to the same card.
        if (!CommonUtils.isEmpty(pageViews)) {
            int len = pageViews.size();
            for (int i = 0; i < len; i++) {
                View currentView = pageViews.get(i);
                // The word card is handled only at page 0, where buildWordCards always places it.
                if (i == 0 && speechCards.get(i).getType() == 1) {
                    SpeechContentView speechContentView = (SpeechContentView) currentView.findViewById(R.id.speech_content_view);
                    speechContentView.stopPlay();
                } else if (speechCards.get(i).getType() == 2) {
                    AudioPlayView audioView = (AudioPlayView) currentView.findViewById(R.id.audio_view);
                    audioView.releaseAudio();
                } else if (speechCards.get(i).getType() == 3) {
                    AudioMultiPlayView audioView = (AudioMultiPlayView) currentView.findViewById(R.id.audio_multi_view);
                    audioView.releaseAudio();
                }
            }
        }
    }

    /*评测成功后的回调*/
    @Subscribe
    public void onEvaluateReportEvent(EvaluateReportEvent evaluateReportEvent) {
        // Action 2 submits the homework, 1 moves on to the next card and 5 deletes the report for
        // this index. Any other value only stores the report.
        int action = evaluateReportEvent.getmAction();
        int index = evaluateReportEvent.getmIndex();

        // The incoming report is stored first, even for action 5, whose branch then removes it
        // again.
        saveEvaluateReport(index, evaluateReportEvent);

        // Re-creating the pages updates the rank badge for this card.
        cardAdapter.notifyDataSetChanged();

        if (evaluateReports.size() == speechCards.size()) {
            submitButton.setText("提交作业");
        } else {
            submitButton.setText(R.string.stu_do_work);
        }

        // The student average is recalculated from every stored report, not just the one that
        // arrived.
        updateScoreDisplay();
        if (action == 2) {//提交作业
            showLoadingDialog("上传中...");
            try {
               submitHomework();
            } catch (Exception e) {
               MyLogUtil.e(e.getMessage());
            }
        } else if (action == 1) {//进入下一项练习
            // The next card is index+1. Only types 2 and 3 are handled here; a type-1 card is
            // always page 0, so it can never be the next one.
            index += 1;
            EvaluateReportEvent report = findEvaluateReport(index);
            // An existing report for the next card opens its report screen; otherwise its practice
            // screen opens.
            if (report != null) {
                if (speechCards.get(index).getType() == 2) {//情景对话
                    EnglishDramaReportActivity.start(this, index, speechCards.size(), report.getmSpeechCardContentModel(), report.getmCardJson());
                } else if (speechCards.get(index).getType() == 3) {//文章跟读
                    EnglishChapterReportActivity.startWithModel(this, index, speechCards.size(), report.getmSpeechCardContentModel(), report.getmCardJson());
                }
            } else {
                if (speechCards.get(index).getType() == 2) {//情景对话
                    EnglishDramaPreActivity.start(this, speechCards.get(index), index, speechCards.size());
                } else if (speechCards.get(index).getType() == 3) {//文章跟读
                    EnglishChapterActivity.start(this, speechCards.get(index), index, speechCards.size());
                }
            }
        } else if (action != 3 && action == 5) {//删除评测结果
           // Removing the report lowers the count below the card total, so the label reverts to
           // the do-work text.
           removeEvaluateReport(index);
           cardAdapter.notifyDataSetChanged();
           if (evaluateReports.size() == speechCards.size()) {
               submitButton.setText("提交作业");
            }else {
               submitButton.setText(R.string.stu_do_work);
           }
        }


        try {
            /*口语评测报告结果保持本地内容*/
            EvaluateReportResultSaveModel evaluateReportResultSaveModel = new EvaluateReportResultSaveModel();
            // After every event the whole list is saved under the same key that showContent
            // restores from.
            evaluateReportResultSaveModel.setEvaluateReportList(evaluateReports);
            Gson gson = new Gson();
            String evaluateReportListStr = gson.toJson(evaluateReportResultSaveModel);
           SharedPreferencesHelper.putString(this,UserManager.INSTANCE.getUserId() + homeWorkId + KEY_EVALUATE_REPORT_LIST, evaluateReportListStr);
        } catch (Exception e) {
            MyLogUtil.e("序列化保存口语作业内容失败");
        }
    }

    /**
     * Shows the student's average over all cards and the cached time. With no reports, the
     * previous text stays.
     */
    private void updateScoreDisplay() {
        if (!CommonUtils.isEmpty(evaluateReports)) {
            int sum = 0;
            for (int i = 0; i < evaluateReports.size(); i++) {
                sum += evaluateReports.get(i).getScore();
            }
            // Integer division by the number of cards, so unevaluated cards count as zero. For
            // example, reports of 90 and 80 on 3 cards show 170/3 = 56.
            int avg = sum / speechCards.size();
            myScoreText.setText(String.valueOf(avg));

            // Reads the time stored under userId + homeWorkId. The same key is read at submission
            // and cleared afterwards.
            int costTime = SharedPreferencesHelper.getInt(this,UserManager.INSTANCE.getUserId() + homeWorkId, 0);

            SpannableStringBuilder sp = formatTimeLabel("我的用时 ", formatDuration(costTime));
            myTimeText.setText(sp);
        }
    }

    /**
     * Styles only the time part: grey #333333 at font_24. The label keeps its default style.
     */
    private SpannableStringBuilder formatTimeLabel(String label, String time) {
        StringBuilder sb = new StringBuilder();
        sb.append(label).append(time);
        SpannableStringBuilder sp = new SpannableStringBuilder(sb);
        // The span starts right after the label. For "我的用时 " (5 characters) and a time of "2 '05
        // \" ", it covers characters 5 to 5 + 8.
        int start = String.valueOf(label).length();
        int end = start + String.valueOf(time).length();
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_24)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }


    /**
     * Splits seconds into minutes and seconds. For example, 125 gives min 2 and s 5, so the output
     * is "2 '05 \" ".
     */
    private String formatDuration(int duration) {
        int s = duration % 60;
        int min = duration / 60;
        String minStr = "" + min;
        // Seconds below 10 get a leading zero, so 65 gives "1 '05 \" " rather than "1 '5 \" ".
        return s < 10 ? minStr + " '0" + s + " \" " : minStr + " '" + s + " \" ";
    }

    /**
     * The submission carries a single resource entry with an empty resource id.
     */
    private HwResourceModel createResourceModel(){
        HwResourceModel todayResourceModel = new HwResourceModel();
        todayResourceModel.setResourceId("");
        return todayResourceModel;
    }

    /**
     * Builds the summary part of the submission from the stored reports, the cached practice
     * counts and costTime.
     */
    private AModel buildSubmitModel(){
        int practiceTimes = 0;
        double allScore = 0;
        int allQuestionCount = 0;
        for (int i = 0;i < speechCards.size();i++){
            EvaluateReportEvent reportEvent = findEvaluateReport(i);
            if (reportEvent != null) {
                // Each reported card index contributes its cached practice count, defaulting to
                // 1. For example, three reports with nothing cached give practiceTimes 3.
                practiceTimes += SharedPreferencesHelper.getInt(this,UserManager.INSTANCE.getUserId() + homeWorkId + "practiceCount" + i, 1);
                allScore += reportEvent.getScore();
                // Only cards with a report add their score and their number of questions.
                allQuestionCount += speechCards.get(i).getCardContents() == null ? 0 : speechCards.get(i).getCardContents().size();
            }
        }
        // A total of zero is raised to 1, so at least one practice is always reported.
        practiceCount = practiceTimes == 0 ? 1 : practiceTimes;

        AModel submitModel = new AModel();
        submitModel.stuHwId = stuHwId;
        submitModel.hwId = homeWorkId;
        // All cards are built with the same finishTime from the response, so card 0 stands for the
        // whole unit.
        submitModel.finishTime = speechCards.get(0).getFinishTime();
        submitModel.commitTime = System.currentTimeMillis();
        submitModel.picture = "";
        submitModel.isCommit = true;
        // Averages over every card and rounds. For example, scores 90, 85 and 70 on 3 cards give
        // 245/3 = 81.67, which becomes 82.0.
        submitModel.stuScore = (double)(Math.round(allScore / speechCards.size()));
        submitModel.stuObjScore = 0;
        submitModel.stuSubScore = 0;
        submitModel.completedQuestionCount = allQuestionCount;
        submitModel.comment = "";
        submitModel.costTime = costTime;
        submitModel.commentPic = "";
        submitModel.commentAudio = "";
        submitModel.audioTime = "";
        submitModel.practiceTimes = practiceTimes == 0 ? 1 : practiceTimes;
        return submitModel;
    }

    /**
     * Produces one HwMainModel per evaluated card, each holding one HwSubModel per question in
     * that card's reported model.
     */
    private List<HwMainModel> buildMainModels() {
        // The sum of all report scores is stored as totalScore on every main model.
        int score = 0;
        for (int i = 0;i < evaluateReports.size();i++){
            score += evaluateReports.get(i).getScore();
        }
        List<HwMainModel> mainModels = new ArrayList<>();
        // Walks the cards in index order and skips any card without a report, so unevaluated cards
        // submit nothing.
        for (int i = 0;i < speechCards.size();i++){
            EvaluateReportEvent reportEvent = findEvaluateReport(i);
            if (reportEvent != null) {
                 // Uses the question list from the report's model rather than speechCards, because
                 // the report carries the per-question scores.
                 List<AppQuestionDTOBean> cardContents = reportEvent.getmSpeechCardContentModel().getCardContents();
                 int length = cardContents.size();
                 HwMainModel mainModel = new HwMainModel();
                 List<HwSubModel> subModels = new ArrayList<>();
                 // Every main-model field is overwritten on each pass, so the card's main model
                 // ends up with the last question's main id, sort and type.
                 for (int j = 0;j < length;j++) {

                     AppQuestionDTOBean bean = cardContents.get(j);
                     mainModel.setId(bean.getMainId());
                     mainModel.setSort(bean.getMainSort());
                     mainModel.setSortNum("");
                     mainModel.setTotalScore(Double.parseDouble(String.valueOf(score)));
                     mainModel.setOptionScore(Double.parseDouble(String.valueOf(0)));
                     mainModel.setOptionCount(0);
                     mainModel.setBlankCount(0);
                     mainModel.setQuesCount(0);
                     mainModel.setType("");
                     mainModel.setChildType("");
                     mainModel.setIsObject(true);
                     mainModel.setSortNum(String.valueOf(0));
                     mainModel.setSourceQuestionId(bean.getId());
                     mainModel.setHalfScore(0.0);
                     mainModel.setSourceAnchorQuestionIds("");
                     mainModel.setSpokenLanguageType(bean.getQuestionType());

                     HwSubModel subModel = new HwSubModel();
                     // The sentence-level id is preferred, so dialogue and passage sentences are
                     // submitted separately. Word questions fall back to optionId.
                     subModel.setId(bean.getSenOptionId() == null ? bean.getOptionId() : bean.getSenOptionId());
                     subModel.setSort(bean.getOptionSort());
                     subModel.setStuScore(Double.parseDouble(String.valueOf(bean.getScore())));
                     subModel.setCostTime(0);
                     // A sub-question counts as right only with a score of exactly 100.
                     subModel.setRight(bean.getScore() == 100 ? true : false);
                     subModel.setIsObject(true);
                     subModel.setSubmitted(true);
                     subModel.setAnswerResList(new ArrayList());
                     subModels.add(subModel);
                 }
                 mainModel.setOptionList(subModels);
                 mainModels.add(mainModel);
            }
        }
        return mainModels;
    }

    /**
     * Checks the expiry rules, then writes and queues the answer data, stores the submit model,
     * clears the cached state and closes the screen.
     */
    private void submitHomework() {

        // Blocks submission only when state code 5 applies, make-up is not allowed and end_time
        // has passed. All three must hold.
        if (StuConstant.hwStateCode == 5) { //过期作业
            if (!StuConstant.isAllowMakeUp) { //不允许补交作业
                if(StuConstant.end_time < System.currentTimeMillis()) { //过交补交时间
                    final CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示",
                            String.valueOf(getResources().getText(R.string.stu_end_time_hint)), "确定");

                    dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClicked() {

                        }

                        @Override
                        public void onRightClicked() {
                            // Confirming returns to the plugin's main screen and posts a refresh
                            // event for the homework list.
                            PluginService pluginService = (PluginService)PlugActivator.getInstance().getPlugin(2);
                            pluginService.launchMain(EnglishDoWorkCardActivity.this);
                            EventBus.getDefault().post(new WorkRefreshEvent(0, 0));  //发送刷新作业列表广播
                        }
                    });
                    // Closes the upload spinner and returns right after showing the dialog, so
                    // nothing is written, uploaded or cleared for a blocked submission.
                    DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "english_do_work_card");
                    dismissLoading();
                    return;
                }
            }
        }

        // Both lists are cleared so a repeated submission does not carry entries from an earlier
        // attempt.
        resourceModels.clear();
        mainModels.clear();

        // The cached time is read before logging and before the answer JSON is built, because both
        // use costTime.
        costTime = SharedPreferencesHelper.getInt(this,UserManager.INSTANCE.getUserId() + homeWorkId, 0);

        MessageBuilder messageBuilder = new MessageBuilder().setModuleId(MODULE_ID).setEventId(EVENT_END)
                .addInfo("homework_dura", "" + costTime)
                .addInfo("subject_id", StuConstant.subject_id)
                .addInfo("class_id", StuConstant.class_id);
        LoggerStatic.doLog(messageBuilder.build());

        // A random UUID gives every submission its own file under the app's external files
        // directory.
        String fileName = UUID.randomUUID() + "_" + "speechdata.txt";
        String path = Environment.getExternalStorageDirectory() + "/" + "Android/data/com.iflytek.newclass.student/files/evaluete/" + fileName;
        buildSubmitModel();
        String answerJson = buildAnswerJson();
        FileUtil.saveStrToFile(answerJson, path, true);

        // Recordings are numbered 0, 1, 2 and so on in card and question order; the answer file
        // uses index 1000. For example, two cards with 3 and 2 recordings use indices 0 to 4.
        int upIndex = 0;
        for (int i = 0;i < speechCards.size();i++){
            EvaluateReportEvent reportEvent = findEvaluateReport(i);
            if (reportEvent != null) {
                List<AppQuestionDTOBean> wordQuestion = reportEvent.getmSpeechCardContentModel().getCardContents();

                for (int j = 0;j < wordQuestion.size();j++){
                    AppQuestionDTOBean bean = wordQuestion.get(j);
                    // Questions without a recorded file path, or whose file is gone, are skipped
                    // and do not use up an index.
                    if (!TextUtils.isEmpty(bean.getLocalAudioUrl()) && new File(bean.getLocalAudioUrl()).exists()) {
                        UploadHelper.startUpload(this, bean.getLocalAudioUrl()
                                , UserManager.INSTANCE.getToken()
                                , 3,
                                upIndex, "123",
                                UserManager.INSTANCE.getUserId(),
                                stuHwId, 3,
                                bean.getSenOptionId() == null ? bean.getOptionId() : bean.getSenOptionId());
                        upIndex += 1;
                    }
                }
            }
        }
        // The answer file is queued after all recordings, with an empty id.
        UploadHelper.startUpload(this, path, UserManager.INSTANCE.getToken(),
                3, 1000, "123", UserManager.INSTANCE.getUserId(),
                stuHwId, 3, "");
       // The submit model is stored only after the uploads have been queued.
       submitToServer();

        // Clears the time, the per-card practice counts and the saved report list, so reopening
        // the unit starts fresh.
        SharedPreferencesHelper.clear(this,UserManager.INSTANCE.getUserId() + homeWorkId);
        for (int i = 0; i < speechCards.size(); i++) {
            SharedPreferencesHelper.clear(this,UserManager.INSTANCE.getUserId() + homeWorkId + "practiceCount" + i);
        }
        SharedPreferencesHelper.clear(this,UserManager.INSTANCE.getUserId() + homeWorkId + KEY_EVALUATE_REPORT_LIST);

        dismissLoading();
        if (!isFinishing()){
            finish();
        }
    }

    /**
     * Combines the unit id, practiceCount, costTime and every report's card JSON into one object
     * under answerDetail.
     */
    private String buildAnswerJson(){
        JSONObject answerJson = new JSONObject();
        JSONArray answerArray = new JSONArray();
        try {
            answerJson.put("hwId", homeWorkId);
            answerJson.put("practiceCount",practiceCount);
            answerJson.put("costTime",costTime);
            // Looks up reports by every card index from 0 to speechCards.size()-1.
            for (int i = 0;i < speechCards.size();i++){
                EvaluateReportEvent reportEvent = findEvaluateReport(i);
                if (reportEvent != null) {
                    String answerStr = reportEvent.getmCardJson();
                    JSONTokener jsonTokener = new JSONTokener(answerStr);
                    // nextValue decides the shape: an object is added as one answer, and an array
                    // is flattened so each of its elements becomes its own answer.
                    Object object = jsonTokener.nextValue();
                    if (object instanceof JSONObject){
                        answerArray.put((JSONObject)object);
                    } else if (object instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray)object;
                        for (int j = 0;j < jsonArray.length();j++){
                            answerArray.put(jsonArray.optJSONObject(j));
                        }
                    }
                }
            }
            answerJson.put("answerDetail", answerArray);
        } catch (JSONException e) {
            MyLogUtil.e("EnglishDoWorkCardActivity类中combineJson()的evaluateReportEvent异常");
        }

        // If a JSONException occurs, the error is logged and the JSON built up to that point is
        // still returned.
        return answerJson.toString();
    }

    /**
     * Assembles the summary, the resource list and the main questions into one HwSubmitModel and
     * stores it serialized with UploadHelper.setSubmitStatus.
     */
    private void submitToServer(){
        HwSubmitModel hwSubmitModel = new HwSubmitModel(6);
        AModel aModel = buildSubmitModel();
        HwResourceModel todayResourceModel = createResourceModel();
        resourceModels.add(todayResourceModel);
        List<HwMainModel> hwMainModels = buildMainModels();

        hwSubmitModel.stuSubmitModel = aModel;
        hwSubmitModel.stuHwResList = resourceModels;
        hwSubmitModel.stuMainQuesList = hwMainModels;
        hwSubmitModel.hwType = 6;
        try {
            // If serialization fails, the error is only logged; the uploads queued in
            // submitHomework are not withdrawn.
            UploadHelper.setSubmitStatus(stuHwId,UserManager.INSTANCE.getUserId(),UploadHelper.SUBMIT_UPLOADING, StringUtils.serializeObject(hwSubmitModel));
        } catch (Exception e) {
           MyLogUtil.e(e.getMessage());
        }
    }

    /**
     * The dialog is created once and cannot be cancelled by the user, so it stays until
     * dismissLoading is called.
     */
    private void showLoadingDialog(String title) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
       loadingDialog.setTitle(title);
        loadingDialog.show();
    }

    /**
     * Calling this with no dialog, or with the dialog already hidden, does nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 本地保存评测结果报告内容
     */
    private void saveEvaluateReport(int index, EvaluateReportEvent evaluateReportEvent) {
        // Keeps at most one report per card index: a report for an index that is already stored
        // replaces the earlier one instead of adding a second.
        boolean isExist = false;
        for (int i = 0; i < evaluateReports.size(); i++) {
            if (evaluateReports.get(i).getmIndex() == index) {
                isExist = true;
                evaluateReports.set(i, evaluateReportEvent);
                break;
            }
        }
        if (!isExist) {
            evaluateReports.add(evaluateReportEvent);
        }

    }

    /**
     * 本地查找评测结果报告内容
     */
    private EvaluateReportEvent findEvaluateReport(int index) {
        for (int i = 0; i < evaluateReports.size(); i++) {
            if (evaluateReports.get(i).getmIndex() == index) {
                return evaluateReports.get(i);
            }
        }
        return null;
    }

    /**
     * Removes only the first report with this index. saveEvaluateReport never stores two for the
     * same index.
     */
    private void removeEvaluateReport(int index){
        for (int i = 0; i < evaluateReports.size(); i++) {
            if (evaluateReports.get(i).getmIndex() == index) {
                evaluateReports.remove(i);
                break;
            }
        }
    }



    /**
     * Supplies one pre-inflated page per card. It is also registered as a page change listener to
     * animate padding and opacity.
     */
    class CardPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Set by notifyDataSetChanged to the page count; getItemPosition counts it down so that
         * every page is rebuilt once.
         */
        private int mChildCount = 0;

        private List<View> viewList;
        private List<SpeechCardContentModel> readingContentArray;

        public CardPagerAdapter(List<SpeechCardContentModel> questions) {
            this.readingContentArray = questions;
            createView();
        }

        /**
         * Inflates every page up front and wraps each one in a padded FrameLayout. Views are
         * reused whenever the pager re-creates a page.
         */
        private void createView() {
            if (readingContentArray != null) {
                viewList = new ArrayList<>();
                View view = null;
                FrameLayout fl = null;
                int size = readingContentArray.size();
                for (int i = 0; i < size; i++) {
                    fl = new FrameLayout(EnglishDoWorkCardActivity.this);
                    fl.setPadding(pagePaddingHorizontal, pagePaddingVertical, pagePaddingHorizontal, pagePaddingVertical);
                    view = View.inflate(EnglishDoWorkCardActivity.this, R.layout.stu_speech_item_view, null);
                    fl.addView(view);
                    viewList.add(fl);
                }
            }
            // Hands the list to the activity, so pauseAllAudio can reach every page by card index.
            pageViews = viewList;
        }


        @Override
        public int getCount() {
            return readingContentArray != null ? readingContentArray.size() : 0;
        }

        /**
         * 记录页数，使刷新时所有页面都重新创建
         */
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();

        }

        /**
         * 刷新后的页面返回 POSITION_NONE，让 ViewPager 重新调用 instantiateItem 创建页面
         */
        @Override
        public int getItemPosition(Object object) {
            // Returns POSITION_NONE for as many calls as there are pages. ViewPager then removes
            // each page and calls instantiateItem again, which re-reads the reports.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 填充页面内容并设置提交按钮和卡片点击事件
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The view comes from viewList, not a new inflation. destroyItem detached it earlier,
            // so it can be added to the container again here.
            View view = viewList.get(position);
            final SpeechContentView speechContentView = (SpeechContentView) view.findViewById(R.id.speech_content_view);
            final ImageView imageRank = (ImageView) view.findViewById(R.id.image_rank);
            LinearLayout llTips = (LinearLayout) view.findViewById(R.id.ll_tips);
            TextView tipTitle = (TextView) view.findViewById(R.id.tv_tip_title);
            // When words exist, page 0 shows the deduplicated wordList, and other pages show their
            // card's own questions.
            if (!CommonUtils.isEmpty(wordList)) {
                if (position == 0) {
                    speechContentView.setData(readingContentArray.get(position).getType(), wordList);
                } else {
                    speechContentView.setData(readingContentArray.get(position).getType(), readingContentArray.get(position).getCardContents());
                }
            } else {
                speechContentView.setData(readingContentArray.get(position).getType(), readingContentArray.get(position).getCardContents());
            }

            // No report hides the badge and shows the tips block; a report shows the badge and
            // hides the tips block.
            EvaluateReportEvent report = findEvaluateReport(position);

            if (report != null) {
                imageRank.setVisibility(View.VISIBLE);
                llTips.setVisibility(View.GONE);
                int score = report.getScore();
                // Score bands: below 60, 60 to 80, 81 to 89, and 90 to 100. For example, 80 shows
                // the standard badge and 85 the good badge.
                if (score < 60) {
                    imageRank.setBackgroundResource(R.drawable.stu_no_standard);
                } else if (score <= 80) {
                    imageRank.setBackgroundResource(R.drawable.stu_standard);
                } else if (score < 90) {
                    imageRank.setBackgroundResource(R.drawable.stu_good);
                } else if (score <= 100) {
                    imageRank.setBackgroundResource(R.drawable.stu_excellent);
                }
            } else {
                imageRank.setVisibility(View.GONE);
                llTips.setVisibility(View.VISIBLE);
            }

            final AudioPlayView audioView = (AudioPlayView) view.findViewById(R.id.audio_view);
            AudioMultiPlayView audioMultiView = (AudioMultiPlayView) view.findViewById(R.id.audio_multi_view);

            if (readingContentArray.get(position).getType() == 1) {
                tipTitle.setText("单词练习");
                audioView.setVisibility(View.GONE);
                audioMultiView.setVisibility(View.GONE);
            } else if (readingContentArray.get(position).getType() == 2) {
                tipTitle.setText("情景对话");
                audioView.setVisibility(View.VISIBLE);
                audioMultiView.setVisibility(View.GONE);
                audioView.setDeleteAudioPlayViewVisible(false);
                // A dialogue card plays its whole audio from AudioConst.baseUrl plus the card's
                // essay audio path.
                audioView.initData(0L, AudioConst.baseUrl + readingContentArray.get(position).getEssayAudioUrl());
            } else if (readingContentArray.get(position).getType() == 3) {
                tipTitle.setText("篇章跟读");
                audioView.setVisibility(View.GONE);
                audioMultiView.setVisibility(View.VISIBLE);
                List<String> audioList = new ArrayList<>();
                // Collects every sentence's audio in order. Empty URLs are skipped.
                for (int j = 0; j < readingContentArray.get(position).getCardContents().size(); j++) {
                    String audioUrl = readingContentArray.get(position).getCardContents().get(j).getAudioUrl();
                    if (StringUtils.isEmpty(audioUrl))
                        continue;
                    // One sentence may list several files separated by commas; "a.mp3,b.mp3" adds
                    // two entries, each with baseUrl in front.
                    String[] audios = audioUrl.split(",");
                    for (int k = 0; k < audios.length; k++) {
                        audioList.add(AudioConst.baseUrl + audios[k]);
                    }
                }
                audioMultiView.initData(audioList);
            }
            // Stops any word playback before the page is shown again.
            speechContentView.stopPlay();
            // Word pages get 60 units of bottom padding and the other pages 120.
            if (readingContentArray.get(position).getType() == 1) {
                speechContentView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_60));
            } else {
                speechContentView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_120));
            }
            container.addView(view);
            //设置按钮
            submitButton.setOnClickListener(new View.OnClickListener() {
                // Every call to instantiateItem replaces this listener. Each replacement behaves
                // the same, because the handler uses only shared state.
                @Override
                public void onClick(View v) {
                    pauseAllAudio();
                    // The label equals the submit text only when every card has a report. Any
                    // other label means practice is still open.
                    if (!TextUtils.equals(submitButton.getText().toString().trim(), "提交作业")) {
                        // Starts practice at the first card without a report. The break after the
                        // launch makes sure only one screen opens.
                        for (int i = 0; i < viewList.size(); i++) {
                            EvaluateReportEvent report = findEvaluateReport(i);
                            if (report == null) {
                                // Without words, there is no word card, so a type 2 or 3 card is
                                // possible even at index 0.
                                if ((CommonUtils.isEmpty(wordList) && readingContentArray.get(i).getType() == 2)) {
                                    EnglishDramaPreActivity.start(EnglishDoWorkCardActivity.this, readingContentArray.get(i), i, viewList.size());
                                } else if ((CommonUtils.isEmpty(wordList) && readingContentArray.get(i).getType() == 3)) {
                                    EnglishChapterActivity.start(EnglishDoWorkCardActivity.this, readingContentArray.get(i), i, viewList.size());
                                } else if (i != 0 && readingContentArray.get(i).getType() == 2) {
                                    EnglishDramaPreActivity.start(EnglishDoWorkCardActivity.this, readingContentArray.get(i), i, viewList.size());
                                } else if (i != 0 && readingContentArray.get(i).getType() == 3) {
                                    EnglishChapterActivity.start(EnglishDoWorkCardActivity.this, readingContentArray.get(i), i, viewList.size());
                                } else {
                                    // The remaining case is the word card at index 0, which opens
                                    // the word practice screen.
                                    EnglishWordsActivity.start(EnglishDoWorkCardActivity.this, homeWorkId, stuHwId, i, viewList.size(), readingContentArray.get(i));
                                }
                                break;
                            }
                        }
                    } else {
                        submitHomework();
                    }

                }
            });

            // Tapping the card opens the report for this page's card, but only when that card has
            // a report.
            speechContentView.setOnCardContentClickListener(new SpeechContentView.OnCardContentClickListener() {
                @Override
                public void onClickCardContentItem() {
                    pauseAllAudio();
                    // With no reports at all, the tap does nothing apart from pausing audio.
                    if (!CommonUtils.isEmpty(evaluateReports)) {
                        EvaluateReportEvent report = findEvaluateReport(position);
                        if (readingContentArray.get(position).getType() == 1 && report != null) {
                            EnglishWordsLocalReportActivity.start(EnglishDoWorkCardActivity.this, position, viewList.size(),
                                    homeWorkId, stuHwId, report.getmSpeechCardContentModel(), report.getScore(), report.getmCardJson());
                        } else if (readingContentArray.get(position).getType() == 2 && report != null) {
                            EnglishDramaReportActivity.start(EnglishDoWorkCardActivity.this, position, viewList.size(), report.getmSpeechCardContentModel(), report.getmCardJson());
                        } else if (readingContentArray.get(position).getType() == 3 && report != null) {
                            EnglishChapterReportActivity.startWithModel(EnglishDoWorkCardActivity.this, position, viewList.size(), report.getmSpeechCardContentModel(), report.getmCardJson());
                        }
                    }

                }
            });

            return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Only detaches the view. It stays in viewList, so instantiateItem can add it again.
            container.removeView((View) object);
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Interpolates padding during a swipe: the current page grows from 0 to full padding
            // while the next page shrinks from full to 0.
            if (position >= 0 && position < getCount()) {
                // For example, with 60px vertical padding and an offset of 0.25, the current page
                // gets 15px and the next page 45px.
                int paddingV = (int) (pagePaddingVertical * positionOffset);
                int paddingH = (int) (pagePaddingHorizontal * positionOffset);
                // 当前页
                viewList.get(position).setPadding(paddingH, paddingV, paddingH, paddingV);

                // The last page has no next page, so only its own padding changes.
                if (position < getCount() - 1) { // 下一页
                    int paddingNextV = (int) ((1.0F - positionOffset) * pagePaddingVertical);
                    int paddingNextH = (int) ((1.0F - positionOffset) * pagePaddingHorizontal);
                    viewList.get(position + 1).setPadding(paddingNextH, paddingNextV, paddingNextH, paddingNextV);
                }
            }
        }

        /**
         * 当新的页面被选中时，调用
         */
        @Override
        public void onPageSelected(int position) {
            // Makes the selected page fully opaque and dims its direct neighbours to 0.8. Pages
            // further away keep their previous opacity.
            viewList.get(position).setAlpha(1f);
            if (position < getCount() - 1) {
                viewList.get(position + 1).setAlpha(0.8f);
            }
            if (position > 0) {
                viewList.get(position - 1).setAlpha(0.8f);
            }

        }

        /**
         * 当前页面滑动状态，由静止->滑动或者滑动->静止
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }
}
