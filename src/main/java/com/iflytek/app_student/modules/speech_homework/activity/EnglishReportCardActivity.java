/*
 * Shows a student's English speaking-homework report as a swipeable set of cards, with the
 * student's score and time next to the class average. The speech-content response is turned into
 * cards first, with all word questions on one card at index 0 and then one card per article. Only
 * after that is the report request posted through the handler. The report gives a text-file path,
 * and that file is downloaded on a worker thread and parsed into per-page scores, which redraw the
 * pager. Card clicks and page-navigation events then open detail reports using the raw answer
 * array and the per-article recording paths.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.os.Bundle;
import com.iflytek.app_student.utils.EventBusUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.iview.IEnglishReportView;
import com.iflytek.app_student.modules.homepage.model.ArticleModel;
import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;
import com.iflytek.app_student.modules.homepage.presenter.EnglishReportPresenter;
import com.iflytek.app_student.modules.speech_homework.config.AudioConst;
import com.iflytek.app_student.modules.speech_homework.event.PageNavigateEvent;
import com.iflytek.app_student.modules.speech_homework.view.ClassAvageView;
import com.iflytek.app_student.modules.speech_homework.view.EnglishSpeechView;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.OnlineSpeechModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.app_student.modules.speech_homework.presenter.ClassAvagePresenter;
import com.iflytek.app_student.modules.speech_homework.presenter.EnglishSpeechPresenter;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.SpeechContentView;
import com.iflytek.app_student.modules.speech_homework.views.SpeechReportContentView;
import com.iflytek.app_student.modules.speech_homework.views.ViewPagerCompat;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CirClePageIndicator;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.speech.media.AudioMultiPlayView;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the view for three presenters: the report, the class average and the speech content.
 * Each callback fills part of the screen, and cardContents, pageScores, answerDetailArray and
 * audioPathLists are shared state read by the pager adapter and the click handlers.
 */
public class EnglishReportCardActivity extends BaseMvpActivity implements IEnglishReportView, ClassAvageView, EnglishSpeechView {

    private TextView titleView;

    private TextView myScoreView;
    private TextView classAverageScoreView;
    private TextView myTimeView;
    private TextView classAverageTimeView;
    private TextView classAverageTitleView;
    private RelativeLayout classAverageEmptyLayout;//未及时提交作业时显示的布局
    /**
     * Static, so these values outlive one activity instance; setupCards sets them, and the adapter
     * reads them for page padding and scroll animation.
     */
    public static int horizontalPadding;
    public static int verticalPadding;
    /**
     * These three ids come only from the launching intent and are passed unchanged to every
     * presenter request.
     */
    private String homeWorkId;
    private String stuHwId;
    private String classId;
    private CirClePageIndicator pageIndicator;
    private ViewPagerCompat viewPager;
    private static final String HOME_WORK_ID_KEY = "homeWorkId";
    private static final String STU_HW_ID_KEY = "extra_stu_hwid";
    private static final String CLASS_ID_KEY = "extra_stu_classid";
    /**
     * Scores below this make the class-average panel show a "too low" message instead of the
     * number.
     */
    private static final int PASS_SCORE = 60;

    private EnglishReportPresenter reportPresenter;
    private ClassAvagePresenter classAveragePresenter;
    private EnglishSpeechPresenter speechPresenter;
    private LoadingDialog loadingDialog;

    private ReportPagerAdapter pagerAdapter;
    /**
     * Cards in page order: the single word card, when present, is always added first, and article
     * cards follow. applyOnlineReport and releaseAudioPlayers rely on this order.
     */
    List<SpeechCardContentModel> cardContents = new ArrayList<>();
    /**
     * Reassigned while cards are built: once for the whole word card and once per article card, so
     * each card keeps its own list.
     */
    List<AppQuestionDTOBean> cardQuestions;

    /**
     * Raw lists from the content response; whether wordModelList is empty decides whether every
     * article page index is shifted by one.
     */
    private List<EnglishSpeechContentResponse.ResultBean.WordModelListBean> wordModelList;
    private List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean> articleModelList;

    /**
     * Kept after parsing the answer file; the getXxxAt lookups read answerDetailArray to find the
     * entry that belongs to a page.
     */
    private JSONObject answerDetailJson;
    private JSONArray answerDetailArray;
    /**
     * Held so the word-report screen can be opened with the whole report; it stays null until a
     * report with a result arrives.
     */
    private LoadEnglishReportResponse loadReportResponse;
    private List<ArticleModel> articleDtoList;

    /**
     * One list of recording paths per article, in the report's article order; getAudioPaths maps a
     * page index onto it.
     */
    private List<ArrayList<String>> audioPathLists = new ArrayList<>();

    /**
     * Starts the report screen with the homework, student-homework and class ids the presenters
     * need.
     */
    public static void start(Context context, String homeWorkId, String stuHwId, String classId) {
        Intent intent = new Intent(context, EnglishReportCardActivity.class);
        intent.putExtra(HOME_WORK_ID_KEY, homeWorkId);
        intent.putExtra(STU_HW_ID_KEY, stuHwId);
        intent.putExtra(CLASS_ID_KEY, classId);
        // CLEAR_TOP means an instance already on the back stack comes to the front, and the
        // activities above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Page count taken from the adapter's view list, passed to the detail screens opened from
     * navigation events.
     */
    private int pageCount;

    Handler handler = new Handler(new Handler.Callback() {
        // The handler has no explicit Looper, so it uses that of the thread creating the activity.
        // A message sent from showContent is handled after showContent returns, once cardContents
        // and the adapter exist, which applyOnlineReport later needs.
        @Override
        public boolean handleMessage(Message msg) {
            //加载英语朗读报告（我的得分、用时）
            reportPresenter.loadEnglishReport(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
            return true;
        }
    });


    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_speech_report;
    }

    /**
     * Reads the three ids before initView runs, because initView immediately starts requests that
     * use them.
     */
    @Override
    public void initData() {
        homeWorkId = getIntent().getStringExtra(HOME_WORK_ID_KEY);
        stuHwId = getIntent().getStringExtra(STU_HW_ID_KEY);
        classId = getIntent().getStringExtra(CLASS_ID_KEY);
        reportPresenter = new EnglishReportPresenter(this);
    }

    @Override
    public void initView() {
        // Finds views with the base class's $ helper; the class-average views must be bound before
        // the class-average request can answer.
        View back = $(R.id.iv_back);
        titleView = $(R.id.title);

        classAverageEmptyLayout = $(R.id.rl_avg_empty);
        classAverageTitleView = $(R.id.tv_class_work_title);

        pageIndicator = $(R.id.reading_page_indicator);

        viewPager = $(R.id.vp_reading_text);
        myScoreView = $(R.id.tv_my_work_score);
        myTimeView = $(R.id.tv_my_work_time);
        classAverageScoreView = $(R.id.tv_class_work_average_score);
        classAverageTimeView = $(R.id.tv_class_work_average_time);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with the pager and stops any playing audio, so a sound
                // from the previous page does not keep playing over the new one.
                pageIndicator.setCurrentPage(position);
                MediaService.stop(EnglishReportCardActivity.this);
                //切换页面需要释放音频播放
                releaseAudioPlayers();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Content and class average are requested in parallel; the student's own report waits
        // until the content has arrived.
        loadSpeechContent();

        //加载班级平均分
        loadClassAverage();

    }

    /**
     * Creates the presenter once and reuses it on later calls.
     */
    private void loadClassAverage() {
        if (classAveragePresenter == null) {
            classAveragePresenter = new ClassAvagePresenter(this);
        }
        classAveragePresenter.loadClassAverage(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId, classId);
    }

    @Override
    public void onLoadingStart() {

    }

    /**
     * Only a successful response with a result updates the panel; otherwise the panel keeps its
     * layout defaults.
     */
    @Override
    public void onClassAverageLoaded(ClassAvageResponse response) {
        if (response.isOK()) {
            ClassAvageResponse.ResultBean resultBean = response.getResult();
            if (null != resultBean)
                showClassAverage(resultBean.getAvgScore(), resultBean.getAvgTime(), resultBean.getSubmitCount());
        }
    }

    /**
     * A failed request is shown as an empty class (all zeros), which showClassAverage turns into
     * the "no data" layout.
     */
    @Override
    public void onClassAverageFailed(ApiException apiException) {
        hideLoadingDialog();
        showClassAverage(0, 0, 0);
    }

    /**
     * Chooses one of three displays. For example, (0, 0, 0) shows the empty layout and "?" time.
     * (55, 300, 12) shows the "too low" text because 55 < 60. (75, 300, 12) shows "75" with time
     * "5 ' 00".
     */
    private void showClassAverage(int classAve, int avgTime, int submitCount) {
        // Both conditions must hold. A class with submissions but zero time still goes to the
        // score branch.
        if (avgTime <= 0 && submitCount == 0) {
            classAverageTitleView.setText("励志成为");
            classAverageScoreView.setVisibility(View.GONE);
            classAverageEmptyLayout.setVisibility(View.VISIBLE);
            String avg = "平均用时 ?";
            classAverageTimeView.setText(avg);
        } else {
            classAverageScoreView.setVisibility(View.VISIBLE);
            classAverageEmptyLayout.setVisibility(View.GONE);
            if (classAve < PASS_SCORE) {
                classAverageTitleView.setText("平均分太低");
                classAverageScoreView.setText("求拔高");
            } else {
                classAverageTitleView.setText("班级平均分");
                classAverageScoreView.setText(String.valueOf(classAve));
            }
            // Time is formatted as minutes and seconds, then only the time part is recolored and
            // resized by formatTimeSpan.
            String avgTimeText = formatTime(avgTime);
            SpannableStringBuilder avgTimeSpan = formatTimeSpan("平均用时 ", avgTimeText);
            classAverageTimeView.setText(avgTimeSpan);
        }
    }

    private SpannableString formatScoreSpan(int score) {
        String scoreLevel;
        float scoreFloat = CommonUtils.getNumber((float) score, 1);

        DecimalFormat df = new DecimalFormat("0.0");
        scoreLevel = String.valueOf(score);

        int color = Color.parseColor("#00B4FF");
        SpannableString spannableString = new SpannableString(getString(R.string.stu_score_with_mark, scoreLevel));
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_32));
        spannableString.setSpan(sizeSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private SpannableString highlightText(String text) {
        int color = Color.parseColor("#00B4FF");
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Creates the speech presenter once; its answer arrives in showContent or showError.
     */
    private void loadSpeechContent() {
        if (speechPresenter == null) {
            speechPresenter = new EnglishSpeechPresenter(this);
        }
        speechPresenter.loadSpeechContent(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
    }


    /*
   * 获取试题内容
   * */
    @Override
    public void showLoading() {
        showLoadingDialog("数据获取中");
    }

    /**
     * A response that is not OK builds no cards and never sends the handler message, so the
     * student's report is never requested.
     */
    @Override
    public void showContent(EnglishSpeechContentResponse speechContentResponse) {
        if (speechContentResponse.isOK()) {
            EnglishSpeechContentResponse.ResultBean resultBean = speechContentResponse.getResult();
            String hwId = resultBean.getHwId();
            String stuHwId = resultBean.getStuHwId();
            String hwTitle = resultBean.getHwTitle();
            titleView.setText(hwTitle);
            long finishTime = resultBean.getFinishTime();
            long currentTime = resultBean.getCurrentTime();

            // Kept in fields because the click handler and hasWordModels later check wordModelList
            // to decide on the page-index shift.
            wordModelList = resultBean.getWordModelList();
            articleModelList = resultBean.getArticleModelList();
            //单词加载
            buildWordCards(hwId, stuHwId, hwTitle, finishTime, currentTime, wordModelList);
            //文章加载
            buildArticleCards(hwId, stuHwId, hwTitle, finishTime, currentTime, articleModelList);

            // Word cards are built before article cards, which places the word card at page 0.
            setupCards(cardContents);
            //加载我的得分,用时
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 文章内容，每篇文章一页，题型为情景对话或篇章跟读
     */
    private void buildArticleCards(String hwId, String stuHwId, String hwTitle, long finishTime, long currentTime, List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean> articleModelList) {
        // When the list is empty no article cards are added, and only a word card (if any) is
        // shown.
        if (CommonUtils.isEmpty(articleModelList)) {
            return;
        }
        int size = articleModelList.size();
        for (int i = 0; i < size; i++) {
            // A new list per article, so every article card owns its own question list.
            cardQuestions = new ArrayList<>();
            EnglishSpeechContentResponse.ResultBean.ArticleModelListBean article = articleModelList.get(i);
            String mainId = article.getMainId();
            String optionId = article.getOptionId();
            int optionSort = article.getOptionSort();
            int mainSort = article.getMainSort();
            EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX questionDTO = article.getAppQuestionDTO();
            // An article without a question DTO produces no card. In that case the card count can
            // be smaller than articleModelList, and page indexes no longer line up with articles.
            if (questionDTO != null) {
                List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX.WordInterpretBean> wordInterpret = questionDTO.getWordInterpret();
                List<AppQuestionDTOBean.WordInterpretBean> wordInterpretBeans = new ArrayList<>();
                if (!CommonUtils.isEmpty(wordInterpret)) {
                    for (int m = 0; m < wordInterpret.size(); m++) {
                        AppQuestionDTOBean.WordInterpretBean wordInterpretBean = new AppQuestionDTOBean.WordInterpretBean();
                        wordInterpretBean.setInterpret(wordInterpret.get(m).getInterpret());
                        wordInterpretBean.setPartOfSpeech(wordInterpret.get(m).getPartOfSpeech());
                        wordInterpretBeans.add(wordInterpretBean);
                    }
                }
                List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX.EssayBean> essay = questionDTO.getEssay();
                List<AppQuestionDTOBean.EssayBean> essayBeans = new ArrayList<>();
                if (!CommonUtils.isEmpty(essay)) {
                    for (int m = 0; m < essay.size(); m++) {
                        AppQuestionDTOBean.EssayBean essayBean = new AppQuestionDTOBean.EssayBean();
                        essayBean.setAudioUrl(essay.get(m).getAudioUrl());
                        essayBean.setParagraph(essay.get(m).getParagraph());
                        essayBean.setSentence(essay.get(m).getSentence());
                        essayBean.setTopic(essay.get(m).getTopic());
                        essayBean.setRole(essay.get(m).getRole());
                        essayBeans.add(essayBean);
                        // One question bean is made per essay entry. It carries that entry's audio
                        // URL, sentence, topic, paragraph and role, together with the
                        // article-level fields.
                        AppQuestionDTOBean appQuestionDTOBean = new AppQuestionDTOBean(mainId, optionId,
                                questionDTO.getId(), questionDTO.getModel(),
                                questionDTO.getMateriaAudioUrl(), questionDTO.getWordName(), questionDTO.getQuestionType(),
                                questionDTO.getQuestionName(), questionDTO.getWordCode(), essayBeans, questionDTO.getEssayAudioUrl(),
                                questionDTO.getSort(), wordInterpretBeans, essay.get(m).getAudioUrl(), mainSort,
                                optionSort, essay.get(m).getSentence(), essay.get(m).getTopic(), essay.get(m).getParagraph(),
                                essay.get(m).getRole());
                        cardQuestions.add(appQuestionDTOBean);
                    }
                }
                // Card type drives the whole page: 2 is drama with one audio player, 3 is chapter
                // reading with a multi-file player, and 1 is reserved for the word card.
                int type;
                if (questionDTO.isDrama()) {//剧情模拟
                    type = 2;
                } else {
                    type = 3;
                }
                SpeechCardContentModel cardContentModel = new SpeechCardContentModel(hwId, stuHwId, hwTitle,
                        finishTime, currentTime, type, questionDTO.getEssayAudioUrl(),
                        cardQuestions);

                // Added even when the essay list was empty, which gives an article page with no
                // questions.
                cardContents.add(cardContentModel);
            }
        }
    }

    /**
     * The word list shown on page 0; it holds each word name once, in first-seen order.
     */
    private List<AppQuestionDTOBean> uniqueWordList = new ArrayList<AppQuestionDTOBean>();

    private void buildWordCards(String hwId, String stuHwId, String hwTitle, long finishTime, long currentTime, List<EnglishSpeechContentResponse.ResultBean.WordModelListBean> wordModelList) {
        // Cleared first, so a second content load does not keep words from an earlier one.
        uniqueWordList.clear();
        if (CommonUtils.isEmpty(wordModelList)) {
            return;
        }
        // All word questions go into one list and so one card, no matter how many words there are.
        cardQuestions = new ArrayList<>();
        int size = wordModelList.size();
        for (int i = 0; i < size; i++) {
            EnglishSpeechContentResponse.ResultBean.WordModelListBean wordModel = wordModelList.get(i);
            String mainId = wordModel.getMainId();
            String optionId = wordModel.getOptionId();
            int sort = wordModel.getMainSort();
            int optionSort = wordModel.getOptionSort();
            EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean questionDTO = wordModel.getAppQuestionDTO();
            if (questionDTO != null) {
                List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.EssayBean> essay = questionDTO.getEssay();
                List<AppQuestionDTOBean.EssayBean> essayBeanList = new ArrayList<>();
                if (!CommonUtils.isEmpty(essay)) {
                    for (int m = 0; m < essay.size(); m++) {
                        AppQuestionDTOBean.EssayBean essayBean = new AppQuestionDTOBean.EssayBean();
                        essayBean.setAudioUrl(essay.get(m).getAudioUrl());
                        essayBean.setParagraph(essay.get(m).getParagraph());
                        essayBean.setSentence(essay.get(m).getSentence());
                        essayBean.setTopic(essay.get(m).getTopic());
                        essayBeanList.add(essayBean);
                    }
                }
                List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.WordInterpretBean> wordInterpret = questionDTO.getWordInterpret();
                List<AppQuestionDTOBean.WordInterpretBean> wordInterpretBeanList = new ArrayList<>();
                if (!CommonUtils.isEmpty(wordInterpret)) {
                    for (int m = 0; m < wordInterpret.size(); m++) {
                        AppQuestionDTOBean.WordInterpretBean interpretBean = new AppQuestionDTOBean.WordInterpretBean();
                        interpretBean.setInterpret(wordInterpret.get(m).getInterpret());
                        interpretBean.setPartOfSpeech(wordInterpret.get(m).getPartOfSpeech());
                        wordInterpretBeanList.add(interpretBean);
                    }
                }
                List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.OptionsBean> options = questionDTO.getOptions();
                List<AppQuestionDTOBean.OptionsBean> optionsBeanList = new ArrayList<>();
                if (!CommonUtils.isEmpty(options)) {
                    for (int m = 0; m < options.size(); m++) {
                        EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.OptionsBean optionsBean = options.get(m);
                        AppQuestionDTOBean.OptionsBean bean = new AppQuestionDTOBean.OptionsBean();
                        bean.setId(optionsBean.getId());
                        bean.setDesc(optionsBean.getDesc());
                        bean.setSetDesc(optionsBean.isSetDesc());
                        bean.setSetId(optionsBean.isSetId());
                        optionsBeanList.add(bean);
                    }
                }
                AppQuestionDTOBean appQuestionDTOBean = new AppQuestionDTOBean(mainId, optionId,
                        questionDTO.getId(), questionDTO.getModel(), questionDTO.getMateriaAudioUrl(), questionDTO.getWordName(), questionDTO.getQuestionType(),
                        questionDTO.getQuestionName(), questionDTO.getWordCode(), essayBeanList, questionDTO.getEssayAudioUrl(), questionDTO.getSort(),
                        questionDTO.getPhonogram(), wordInterpretBeanList, optionsBeanList, sort, optionSort, questionDTO.getRightAnswer());
                cardQuestions.add(appQuestionDTOBean);
                // Adds a word only when its name differs from the previous item's name. This drops
                // runs of the same word. For example, a, a, b gives a, b. Repeats that are not
                // next to each other are handled later.
                if (i > 0) {
                    if (!TextUtils.equals(appQuestionDTOBean.getWordName(), wordModelList.get(i - 1).getAppQuestionDTO().getWordName())) {
                        uniqueWordList.add(appQuestionDTOBean);
                    }
                } else {
                    uniqueWordList.add(appQuestionDTOBean);
                }
            }
        }
        // The word card is added even when every item lacked a question DTO, in which case it has
        // no questions.
        SpeechCardContentModel cardContentModel = new SpeechCardContentModel(hwId, stuHwId, hwTitle,
                finishTime, currentTime, 1,
                cardQuestions);
        cardContents.add(cardContentModel);

        //去除重复word
        removeDuplicateWords();

    }

    /**
     * Keeps only the first occurrence of each word name. Inner j walks from the end, so a removal
     * never shifts an index not yet checked. For example, a, b, a, c, b: i=0 removes index 2 to
     * give a, b, c, b, then i=1 removes index 3 to give a, b, c.
     */
    private void removeDuplicateWords() {
        for (int i = 0; i < uniqueWordList.size() - 1; i++) {
            for (int j = uniqueWordList.size() - 1; j > i; j--) {
                if (uniqueWordList.get(j).getWordName().equals(
                        uniqueWordList.get(i).getWordName())) {
                    uniqueWordList.remove(j);
                }
            }
        }
    }

    @Override
    public void showError(ApiException apiException) {
        hideLoadingDialog();
    }
    /*
     * 获取试题内容 end
     * */


    private void setupCards(List<SpeechCardContentModel> cardContents) {
        // Null or empty content leaves the pager without an adapter, so the dots and pages stay
        // empty.
        if (cardContents != null && cardContents.size() != 0) {
            int size = cardContents.size();
            pageIndicator.setPageCount(size, true);
            pageIndicator.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
            pagerAdapter = new ReportPagerAdapter(cardContents);
            if (size > 1) {
                //设置ViewPager的左右边距
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
                // With more than one card, a 20dp margin on each side narrows the pager so the
                // next and previous cards peek in.
                int margin = CommonUtils.dip2px(this, 20f);
                marginLayoutParams.leftMargin = margin;
                marginLayoutParams.rightMargin = margin;
                viewPager.setLayoutParams(marginLayoutParams);
                //触摸转发的处理
                ((ViewGroup)viewPager.getParent()).setOnTouchListener(new View.OnTouchListener() {
                    // Touches that land in the margin area outside the pager go to the parent,
                    // which passes them to the pager so swipes there still turn pages.
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return viewPager.onTouchEvent(motionEvent);
                    }
                });
            }

            // Keeps one page each side alive, so neighbours keep their views and the padding
            // animation can reach them.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            // Horizontal padding is 0dp, so the scroll effect only changes vertical padding (20dp
            // at rest).
            horizontalPadding = CommonUtils.dip2px(this, 0f);
            verticalPadding = CommonUtils.dip2px(this, 20f);
            // Registered as a second listener next to the one from initView; the adapter's own
            // listener animates padding and alpha.
            viewPager.addOnPageChangeListener(pagerAdapter);
        }
    }


    /*英语朗读报告数据*/

    @Override
    public void onEnglishReportEmpty() {

    }

    /**
     * The dialog is hidden as soon as the report arrives, even though the answer file is still
     * downloading.
     */
    @Override
    public void onEnglishReportLoaded(LoadEnglishReportResponse loadEnglishReportResponse) {
        hideLoadingDialog();
        LoadEnglishReportResponse.ResultBean resultBean = loadEnglishReportResponse.getResult();
        if (resultBean != null) {
            // Stored only when a result exists, so the word-report screen stays unavailable for
            // empty results.
            loadReportResponse = loadEnglishReportResponse;
            articleDtoList = resultBean.getArticleDtoList();
            // Without an answer-file path, nothing more is loaded: no scores and no recording
            // paths.
            String txtPath = resultBean.getAnsResourcePath();
            if (!TextUtils.isEmpty(txtPath)) {
                fetchAnswerDetail(txtPath);
                if (!CommonUtils.isEmpty(articleDtoList)) {
                    // Builds one path list per article, in the order of articleDtoList, so index k
                    // belongs to article k.
                    for (int i = 0; i < articleDtoList.size(); i++) {
                        ArrayList<String> audioUrl = new ArrayList<String>();
                        for (int j = 0; j < articleDtoList.get(i).getSentenceDTOs().size(); j++) {
                            audioUrl.add(articleDtoList.get(i).getSentenceDTOs().get(j).getAudioPath());
                        }
                        audioPathLists.add(audioUrl);
                    }
                }
            }
        }
    }

    /**
     * Shows the server's message; scores then stay empty.
     */
    @Override
    public void onEnglishReportFailed(ApiException apiException) {
        ToastHelper.showToast(this, apiException.getDisplayMessage());
        hideLoadingDialog();
    }

    /**
     * Downloads the answer file on a new thread, because network calls cannot run on the main
     * thread. The result is handled in parseAnswerDetail on that same thread.
     */
    private void fetchAnswerDetail(final String txtUrl) {
        //开启线程读取数据
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(txtUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Connecting and reading each give up after 5 seconds, which throws into the
                    // catch.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    int code = conn.getResponseCode();
                    // Any status other than 200 is a failed download, handled as the catch below.
                    if (code == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        String contentData = IOUtils.readStreamAsString(is, "UTF-8");
                        parseAnswerDetail(contentData);
                    } else {
                        throw new IOException("HTTP " + code);
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    hideLoadingDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Parses the text twice: as raw JSON, kept for the per-page lookups, and through Gson into
     * OnlineSpeechModel for scoring. A parse error leaves both fields as they were.
     */
    private void parseAnswerDetail(String response) {
        try {
            // These fields are written on the worker thread and later read on the main thread by
            // click handlers.
            answerDetailJson = new JSONObject(response);
            answerDetailArray = answerDetailJson.optJSONArray("answerDetail");
            Gson gson = new Gson();
            final OnlineSpeechModel onlineSpeechModel = gson.fromJson(response, OnlineSpeechModel.class);
            // Views may only be touched on the main thread, so the score update is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyOnlineReport(onlineSpeechModel);
                }
            });
            hideLoadingDialog();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Average score per page index. Key 0 is the word page when words exist, and pages with no
     * entry show tips instead of a rank.
     */
    private Map<Integer, Float> pageScores = new HashMap<>();

    /**
     * Cleared first, so only scores from this answer file remain.
     */
    private void applyOnlineReport(OnlineSpeechModel onlineSpeechModel) {
        //按页计算平均分：单词题型都计入第0页，每篇文章各占一页
        pageScores.clear();
        // Total time taken from the answer file, shown as "my time".
        int costTime = onlineSpeechModel.getCostTime();
        List<OnlineSpeechModel.AnswerDetailBean> answerDetail = onlineSpeechModel.getAnswerDetail();
        if (!CommonUtils.isEmpty(answerDetail)) {
            int size = answerDetail.size();
            int totalScore = 0;
            float average = 0f;
            int position = 0;
            for (int i = 0; i < size; i++) {
                OnlineSpeechModel.AnswerDetailBean answerDetailBean = answerDetail.get(i);
                String questionType = answerDetailBean.getQuestionType();
                List<OnlineSpeechModel.AnswerDetailBean.AnswerListBean> answerList = answerDetailBean.getAnswerList();
                // An empty answer list, such as a skipped question, is counted as having no
                // answers, so it adds nothing to the score.
                if (CommonUtils.isEmpty(answerList)) {
                    answerList = new ArrayList<>();
                }
                // Types 33 to 37 count as word questions and all add to page 0. Other types
                // outside 38 and 39 are ignored.
                if (TextUtils.equals(questionType, "33") || TextUtils.equals(questionType, "34")
                        || TextUtils.equals(questionType, "36") || TextUtils.equals(questionType, "35")
                        || TextUtils.equals(questionType, "37")) {
                    int scroe = 0;
                    int answerSize = answerList.size();
                    for (int m = 0; m < answerSize; m++) {
                        scroe = scroe + answerList.get(m).getScore();
                    }
                    totalScore = totalScore + scroe;
                    // A running total divided by the number of questions on card 0, overwritten
                    // each time. For example, with 4 word questions and scores 150 and 170, the
                    // value at key 0 goes from 37.5 to 80.
                    average = 1.0f * totalScore / cardContents.get(0).getCardContents().size();
                    pageScores.put(0, average);
                    position = 0;
                } else if (TextUtils.equals(questionType, "39") || TextUtils.equals(questionType, "38")) {
                    // Each article answer moves to the next page, except when it is the very first
                    // entry. For example, [33, 34, 38, 39] puts the articles at pages 1 and 2, and
                    // [38, 39] at pages 0 and 1.
                    if (i != 0) {
                        position = position + 1;
                    }
                    int totalScore_ = 0;
                    float average_ = 0f;
                    int answerSize_ = answerList.size();
                    for (int m = 0; m < answerSize_; m++) {
                        totalScore_ = totalScore_ + answerList.get(m).getScore();
                    }
                    // The article page score is the mean over its answers. For example, 70, 80 and
                    // 90 give 80.
                    average_ = answerSize_ == 0 ? 0f : totalScore_ * 1.0f / answerSize_;
                    pageScores.put(position, average_);
                }
            }
            // Calls the adapter's override, which forces every page to be rebuilt so ranks can
            // reflect the new scores.
            pagerAdapter.notifyDataSetChanged();
            showMyScore(pageScores,costTime);
        }
    }


    /**
     * Requires keys 0 to size-1 in pageScores. The sum is divided by the number of cards, not by
     * the number of scored pages. For example, {0: 80, 1: 90} with 2 cards gives 85.
     */
    private void showMyScore(Map<Integer, Float> pageScores, int time) {
        if (pageScores == null || pageScores.size() == 0) {
            return;
        }
        int pageSize = pageScores.size();
        float total = 0;//总分
        // Reads keys by index, so a gap in the page keys would unbox a missing value.
        for (int i = 0; i < pageSize; i++) {
            total = total + pageScores.get(i);
        }
        // Math.round gives the nearest whole score. For example, 84.5 becomes 85.
        total = total / cardContents.size();
        int averagePageScore = Math.round(total);
        //设置分数
        myScoreView.setText(String.valueOf(averagePageScore));
        //设置用时
        String allTime = formatTime(time);
        SpannableStringBuilder spanTime = formatTimeSpan("我的用时 ", allTime);
        myTimeView.setText(spanTime);
    }

    /**
     * Builds label plus time and styles only the time part. For example, with "我的用时 " (5 chars)
     * and a time of 9 chars, the span covers 5 to 14.
     */
    private SpannableStringBuilder formatTimeSpan(String text, String time) {
        StringBuilder timeStr = new StringBuilder();
        timeStr.append(text).append(time);
        SpannableStringBuilder scoreSpan = new SpannableStringBuilder(timeStr);
        // String.valueOf turns a null label or time into "null", so the lengths still match what
        // was appended.
        int preLen = String.valueOf(text).length();
        int len = String.valueOf(time).length();
        int textColor = Color.parseColor("#333333");
        scoreSpan.setSpan(new ForegroundColorSpan(textColor), preLen, preLen + len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        scoreSpan.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_24)),
                preLen, preLen + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return scoreSpan;
    }

    /**
     * Splits seconds into minutes and zero-padded seconds. For example, 125 gives "2 ' 05 \" " and
     * 600 gives "10 ' 00 \" ".
     */
    private String formatTime(int time) {
        int sec = time % 60;
        String text = time / 60 + "";
        if (sec < 10) {
            text += " ' " + "0" + sec + " \" ";
        } else {
            text += " ' " + sec + " \" ";
        }
        return text;
    }

    //跳过开头的单词答案找到第一篇文章的答案；有单词页时页码需减一
    private String getQuestionTypeAt(int position) {
        // Returns null until the answer file has been parsed, so clicks before that match neither
        // drama nor chapter.
        if (answerDetailArray != null) {
            int articleStart = 0;
            boolean hasWords = false;
            // Counts leading non-article entries. hasWords is true when at least one came before
            // the first 38 or 39.
            while (articleStart < answerDetailArray.length()) {
                JSONObject jsonObject = answerDetailArray.optJSONObject(articleStart);
                if ("39".equals(jsonObject.optString("questionType")) || "38".equals(jsonObject.optString("questionType"))) {
                    break;
                }
                hasWords = true;
                articleStart++;
            }
            // When no article entry exists, the scan falls back to index 0.
            if (articleStart >= answerDetailArray.length()) {
                articleStart = 0;
            }
            // The index is shifted by one when word entries lead. For example, with [33, 34, 38,
            // 39], page 1 maps to index 2 ("38") and page 2 maps to index 3 ("39").
            JSONObject object = answerDetailArray.optJSONObject(hasWords ? articleStart + position - 1 : articleStart + position);
            return object.optString("questionType");

        }
        return null;
    }

    /**
     * Uses the same lookup as getQuestionTypeAt but returns the whole answer entry as JSON text,
     * passed on to the drama report screen.
     */
    private String getDramaJsonAt(int position) {
        if (answerDetailArray != null) {
            int articleStart = 0;
            boolean hasWords = false;
            while (articleStart < answerDetailArray.length()) {
                JSONObject jsonObject = answerDetailArray.optJSONObject(articleStart);
                if ("38".equals(jsonObject.optString("questionType")) || "39".equals(jsonObject.optString("questionType"))) {
                    break;
                }
                hasWords = true;
                articleStart++;
            }
            if (articleStart >= answerDetailArray.length()) {
                articleStart = 0;
            }
            JSONObject object = answerDetailArray.optJSONObject(hasWords ? articleStart + position - 1 : articleStart + position);
            return object.toString();
        }
        return null;
    }

    /**
     * Uses the same page-to-entry lookup as getDramaJsonAt and returns the entry's JSON text for
     * the chapter report screen.
     */
    private String getChapterJsonAt(int position) {
        if (answerDetailArray != null) {
            int articleStart = 0;
            boolean hasWords = false;
            while (articleStart < answerDetailArray.length()) {
                JSONObject jsonObject = answerDetailArray.optJSONObject(articleStart);
                if ("38".equals(jsonObject.optString("questionType")) || "39".equals(jsonObject.optString("questionType"))) {
                    break;
                }
                hasWords = true;
                articleStart++;
            }
            if (articleStart >= answerDetailArray.length()) {
                articleStart = 0;
            }
            JSONObject object = answerDetailArray.optJSONObject(hasWords ? articleStart + position - 1 : articleStart + position);
            return object.toString();
        }
        return null;
    }

    /**
     * Builds one padded frame per card up front and reuses those views. It also listens to its own
     * pager to animate padding and alpha while swiping.
     */
    class ReportPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Each frame wraps an inflated report item. The activity's viewList points at this same
         * list.
         */
        private List<View> viewList;
        private List<SpeechCardContentModel> readingContentArray;
        /**
         * Number of pages still to report as changed. notifyDataSetChanged sets it, and
         * getItemPosition counts it down.
         */
        private int mChildCount = 0;

        public ReportPagerAdapter(List<SpeechCardContentModel> readingContentArray) {
            this.readingContentArray = readingContentArray;
            createView();
        }

        /**
         * Inflates every page at construction. Later content changes only rebind these views in
         * instantiateItem.
         */
        private void createView() {
            if (readingContentArray != null) {
                viewList = new ArrayList<>();
                for (int i = 0, e = readingContentArray.size(); i < e; i++) {
                    View view = View.inflate(EnglishReportCardActivity.this, R.layout.stu_speech_item_report_view, null);
                    // The frame's padding is the resting inset that onPageScrolled later changes.
                    FrameLayout frameLayout = new FrameLayout(EnglishReportCardActivity.this);
                    frameLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    frameLayout.addView(view);
                    viewList.add(frameLayout);
                }
                // pageCount is passed as the total to the detail screens opened from events.
                pageCount = viewList.size();
            }
            // Shares the list with the activity so releaseAudioPlayers and the click handlers can
            // reach every page.
            EnglishReportCardActivity.this.viewList = viewList;
        }


        @Override
        public int getCount() {
            return readingContentArray != null ? readingContentArray.size() : 0;
        }

        /**
         * Sets the counter before the base call, so the getItemPosition calls that follow return
         * POSITION_NONE once for each page.
         */
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * POSITION_NONE makes ViewPager destroy and re-instantiate the page, which rebinds scores.
         * Once the counter reaches zero, the default position-unchanged answer is used.
         */
        @Override
        public int getItemPosition(Object object) {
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the pre-built frame for this position and rebinds its content each time.
            View rootView = viewList.get(position);
            final TextView tvChange = (TextView) rootView.findViewById(R.id.tv_change);
            final ImageView rank = (ImageView) rootView.findViewById(R.id.image_rank);
            final LinearLayout tips = (LinearLayout) rootView.findViewById(R.id.ll_tips);
            final TextView tipTitle = (TextView) rootView.findViewById(R.id.tv_tip_title);
            final SpeechReportContentView speechReportContentView = (SpeechReportContentView) rootView.findViewById(R.id.speech_content_view);
            // When unique words exist, page 0 shows the de-duplicated list instead of every word
            // question on the card.
            boolean isHasWord = false;
            if (!CommonUtils.isEmpty(uniqueWordList)) {
                isHasWord = true;
            }
            if (isHasWord) {
                if (position == 0) {
                    speechReportContentView.setContent(readingContentArray.get(position).getType(), uniqueWordList);
                } else {
                    speechReportContentView.setContent(readingContentArray.get(position).getType(), readingContentArray.get(position).getCardContents());
                }
            } else {
                //没有单词,直接获取
                speechReportContentView.setContent(readingContentArray.get(position).getType(), readingContentArray.get(position).getCardContents());
            }
            speechReportContentView.releaseAudio();
            // A page absent from pageScores has no score yet, so the tips layout is shown.
            boolean hasScore = pageScores.get(position) != null;//是否有分数
            if (hasScore) {
                rank.setVisibility(View.VISIBLE);
                tips.setVisibility(View.GONE);
                int pageScore = Math.round(pageScores.get(position));
                // The rounded score picks the badge: below 60, 60 to 80, 81 to 89, or 90 to 100.
                // For example, 85.4 rounds to 85 and gets the "good" image.
                if (pageScore < 60) {
                    rank.setBackgroundResource(R.drawable.stu_no_standard);
                } else if (pageScore <= 80) {
                    rank.setBackgroundResource(R.drawable.stu_standard);
                } else if (pageScore < 90) {
                    rank.setBackgroundResource(R.drawable.stu_good);
                } else if (pageScore <= 100) {
                    rank.setBackgroundResource(R.drawable.stu_excellent);
                }
            } else {
                //没有分时，显示提示
                rank.setVisibility(View.GONE);
                tips.setVisibility(View.VISIBLE);
            }


            final AudioPlayView audioPlayView = (AudioPlayView) rootView.findViewById(R.id.audio_view);
            final AudioMultiPlayView multiPlayView = (AudioMultiPlayView) rootView.findViewById(R.id.audio_multi_view);
            // The card type decides the tip title and which audio player is shown.
            if (readingContentArray.get(position).getType() == 1) {//单词
                tipTitle.setText("单词练习");
                audioPlayView.setVisibility(View.GONE);
                multiPlayView.setVisibility(View.GONE);
            } else if (readingContentArray.get(position).getType() == 2) {//情景对话
                tipTitle.setText("情景对话");
                audioPlayView.setVisibility(View.VISIBLE);
                multiPlayView.setVisibility(View.GONE);
                audioPlayView.setDeleteAudioPlayViewVisible(false);
                audioPlayView.initData(0L, AudioConst.baseUrl + readingContentArray.get(position).getEssayAudioUrl());
            } else if (readingContentArray.get(position).getType() == 3) {//篇章跟读
                tipTitle.setText("篇章跟读");
                audioPlayView.setVisibility(View.GONE);
                multiPlayView.setVisibility(View.VISIBLE);
                // Gathers every question's audio into one playlist. Comma-separated URLs are split
                // and each is prefixed with AudioConst.baseUrl. For example, "a.mp3,b.mp3" gives
                // two entries.
                List<String> totalAudioPath = new ArrayList<>();
                for (int i = 0; i < readingContentArray.get(position).getCardContents().size(); i++) {
                    String audioPath = readingContentArray.get(position).getCardContents().get(i).getAudioUrl();
                    if (!StringUtils.isEmpty(audioPath)) {
                        String[] audioPathList = audioPath.split(",");
                        for (String s : audioPathList) {
                            totalAudioPath.add(AudioConst.baseUrl + s);
                        }
                    }
                }
                multiPlayView.initData(totalAudioPath);
            }
            // The word page gets less bottom padding than the article pages.
            if (readingContentArray.get(position).getType() == 1) {
                speechReportContentView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_100));
            } else {
                speechReportContentView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_210));
            }
            container.addView(rootView);
            // Tapping a card item stops all players on all pages before the item's own audio
            // starts.
            speechReportContentView.setOnCardContentClickListener(new SpeechContentView.OnCardContentClickListener() {
                @Override
                public void onClickCardContentItem() {
                    //切换卡片
                    releaseAudioPlayers();
                }
            });
            // Opens the detail report for this page. The page index is passed unchanged, and the
            // lookups subtract one internally when words exist.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks wordModelList, not uniqueWordList, to decide whether page 0 is the
                    // word page.
                    boolean isHasWords = false;
                    if (!CommonUtils.isEmpty(wordModelList)) {
                        isHasWords = true;
                    }
                    if (isHasWords) {//有单词
                        if (position == 0) {//单词
                            if (loadReportResponse != null && viewList != null) {
                                EnglishWordsOnlineReportActivity.start(EnglishReportCardActivity.this, position,
                                        viewList.size(), loadReportResponse);

                            } else {
                                ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                            }
                        } else {//文章,实际位置需要减一
                            // For article pages the type comes from the answer file: "39" opens
                            // the drama report and "38" the chapter report, each with that
                            // article's recordings.
                            if (TextUtils.equals("39", getQuestionTypeAt(position))) {//剧情模拟
                                if (!TextUtils.isEmpty(getDramaJsonAt(position))) {
                                    EnglishDramaReportActivity.startFromWeb(EnglishReportCardActivity.this, position,
                                            viewList.size(), getDramaJsonAt(position), getAudioPaths(position));
                                } else {
                                    ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                                }
                            } else if (TextUtils.equals("38", getQuestionTypeAt(position))) {//篇章跟读
                                if (!TextUtils.isEmpty(getChapterJsonAt(position))) {
                                    EnglishChapterReportActivity.startWithWebUrls(EnglishReportCardActivity.this, position,
                                            viewList.size(), getChapterJsonAt(position), getAudioPaths(position));
                                } else {
                                    ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                                }
                            } else {
                                ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                            }
                        }
                    } else {//没有单词,情景对话和篇章跟读
                        // With no words, page k maps straight to article entry k and to recording
                        // list k.
                        if (TextUtils.equals("39", getQuestionTypeAt(position))) {//剧情模拟
                            if (getDramaJsonAt(position) != null) {
                                EnglishDramaReportActivity.startFromWeb(EnglishReportCardActivity.this, position,
                                        viewList.size(), getDramaJsonAt(position), getAudioPaths(position));
                            } else {
                                ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                            }
                        } else if (TextUtils.equals("38", getQuestionTypeAt(position))) {//篇章跟读
                            if (getChapterJsonAt(position) != null) {
                                EnglishChapterReportActivity.startWithWebUrls(EnglishReportCardActivity.this, position,
                                        viewList.size(), getChapterJsonAt(position), getAudioPaths(position));
                            }
                        } else {
                            ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                        }
                    }
                }
            };
            rootView.findViewById(R.id.tv_check_report).setOnClickListener(onClickListener);
            return rootView;
        }

        /**
         * Only detaches the view. The frame stays in viewList and is added back on the next
         * instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        /**
         * Eases padding between the two visible pages as the swipe goes on. The current page's
         * inset grows and the next page's shrinks.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position >= 0 && position < getCount()) {
                // For example, with verticalPadding 60px and offset 0.5, both pages get 30px. At
                // offset 0 the current page has no inset and the next page has the full inset.
                int ph = (int) (verticalPadding * positionOffset);
                int pw = (int) (horizontalPadding * positionOffset);
                viewList.get(position).setPadding(pw, ph, pw, ph);
                if (position < getCount() - 1) {
                    pw = (int) (horizontalPadding * (1 - positionOffset));
                    ph = (int) (verticalPadding * (1 - positionOffset));
                    viewList.get(position + 1).setPadding(pw, ph, pw, ph);
                }
            }
        }

        /**
         * The selected page is fully opaque and its neighbours are dimmed to 0.8.
         */
        @Override
        public void onPageSelected(int position) {
            viewList.get(position).setAlpha(1f);
            if (position < getCount() - 1) {
                viewList.get(position + 1).setAlpha(0.8f);
            }
            if (position > 0) {
                viewList.get(position - 1).setAlpha(0.8f);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Runs on the main thread for page-navigation events. It turns the event's position into a
     * page index and opens that page's detail report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluateOnlineReport(PageNavigateEvent event) {
        // For direction 2, the target is the page before the event's position.
        if (event.getDirection() == 2) {
            if (hasWordModels()) {
                //有单词
                if (event.getPosition() == 1) {
                    // Moving back to position 0 when words exist opens the word report.
                    EnglishWordsOnlineReportActivity.start(this, event.getPosition() - 1,
                            pageCount, loadReportResponse);

                } else {
                    //单词和文章,转为文章
                    int actuallyPosition = event.getPosition() - 1;
                    // The target is event position minus one. The lookups then apply their own
                    // word offset.
                    if (TextUtils.equals("39", getQuestionTypeAt(actuallyPosition))) {//剧情模拟
                        EnglishDramaReportActivity.startFromWeb(EnglishReportCardActivity.this, actuallyPosition,
                                pageCount, getDramaJsonAt(actuallyPosition), getAudioPaths(actuallyPosition));
                    } else if (TextUtils.equals("38", getQuestionTypeAt(actuallyPosition))) {//篇章跟读
                        EnglishChapterReportActivity.startWithWebUrls(EnglishReportCardActivity.this, actuallyPosition,
                                pageCount, getChapterJsonAt(actuallyPosition), getAudioPaths(actuallyPosition));
                    }
                }
            } else {
                //直接为文章
                int actuallyPosition = event.getPosition() - 1;
                if (TextUtils.equals("39", getQuestionTypeAt(actuallyPosition))) {//剧情模拟
                    EnglishDramaReportActivity.startFromWeb(EnglishReportCardActivity.this, actuallyPosition,
                            pageCount, getDramaJsonAt(actuallyPosition), getAudioPaths(actuallyPosition));
                } else if (TextUtils.equals("38", getQuestionTypeAt(actuallyPosition))) {//篇章跟读
                    EnglishChapterReportActivity.startWithWebUrls(EnglishReportCardActivity.this, actuallyPosition,
                            pageCount, getChapterJsonAt(actuallyPosition), getAudioPaths(actuallyPosition));
                }
            }
        } else if (event.getDirection() == 1) {
            // For direction 1, the target is the page after the event's position.
            int correctPosition = event.getPosition() + 1;
            if (TextUtils.equals("39", getQuestionTypeAt(correctPosition))) {//剧情模拟
                EnglishDramaReportActivity.startFromWeb(EnglishReportCardActivity.this, correctPosition,
                        pageCount, getDramaJsonAt(correctPosition), getAudioPaths(correctPosition));

            } else if (TextUtils.equals("38", getQuestionTypeAt(correctPosition))) {//篇章跟读
                EnglishChapterReportActivity.startWithWebUrls(EnglishReportCardActivity.this, correctPosition,
                        pageCount, getChapterJsonAt(correctPosition), getAudioPaths(correctPosition));
            }
        }
    }

    /**
     * Removes a pending report-load message so it cannot run against a destroyed screen, and stops
     * all audio.
     */
    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        releaseAudioPlayers();
    }

    /**
     * Stops audio whenever the screen leaves the foreground, including when a detail report opens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseAudioPlayers();
    }

    /**
     * The same list the adapter builds. Until cards exist it is empty, and releaseAudioPlayers
     * then does nothing.
     */
    private List<View> viewList = new ArrayList<>();

    /**
     * Releases the player that matches each page's card type. Only index 0 can hold the word card.
     */
    private void releaseAudioPlayers() {
        if (!CommonUtils.isEmpty(viewList)) {
            int size = viewList.size();
            for (int i = 0; i < size; i++) {
                View item = viewList.get(i);
                AudioMultiPlayView multiPlayView;
                AudioPlayView audioPlayView;
                SpeechReportContentView reportContentView;
                // Word audio lives inside the content view, while article audio uses the single or
                // multi player chosen in instantiateItem.
                if (i == 0 && cardContents.get(i).getType() == 1) {
                    //存在单词
                    reportContentView = item.findViewById(R.id.speech_content_view);
                    reportContentView.releaseAudio();
                } else if (cardContents.get(i).getType() == 2) {
                    //对话
                    audioPlayView = item.findViewById(R.id.audio_view);
                    audioPlayView.releaseAudio();
                } else if (cardContents.get(i).getType() == 3) {
                    //跟读
                    multiPlayView = item.findViewById(R.id.audio_multi_view);
                    multiPlayView.releaseAudio();
                }
            }
        }
    }


    /**
     * Built once, not cancelable by touch or back, and reused on later calls.
     */
    private void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        loadingDialog.setTitle(message);
        loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * True when the content response had word questions, meaning page 0 is the word page.
     */
    private boolean hasWordModels() {
        return !CommonUtils.isEmpty(wordModelList);
    }

    //获取每个页面的录音路径，有单词页时文章页序号需减一
    private ArrayList<String> getAudioPaths(int position) {
        // With words, page 1 maps to list 0. Without words, page 0 maps to list 0.
        return hasWordModels() ? audioPathLists.get(position-1) : audioPathLists.get(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }
}
