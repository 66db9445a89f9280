/*
 * Shows the report for one free-practice homework question: the homework tip, question images,
 * answer images or answer-publish status, and one page per sub-question. initData reads the launch
 * extras, and initView asks BigQuestionDetailPresenter for the question detail while a loading
 * state is shown. The presenter reports back through showBigQuestionDetail or showError.
 * showBigQuestionDetail flattens every main item's options into optionList and builds a fragment
 * page per option, picked by type code. The page listener and the next button keep currentIndex,
 * the title and the button's visibility in step.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.AnswerPageAdapter;
import com.iflytek.app_student.modules.free_problem.contract.BigQuestionDetailView;
import com.iflytek.app_student.modules.free_problem.fragment.ChoiceQuestionAnswerFragment;
import com.iflytek.app_student.modules.free_problem.fragment.JudgeQuestionAnswerFragment;
import com.iflytek.app_student.modules.free_problem.fragment.RevisingSubjectiveQuestionFragment;
import com.iflytek.app_student.modules.free_problem.fragment.SubjectiveQuestionAnswerFragment;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.app_student.modules.free_problem.presenter.BigQuestionDetailPresenter;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 自由练习小题报告页
 */
public class QuestionReportActivity extends BaseMvpActivity implements BigQuestionDetailView {

    /**
     * Public extra keys, also used by code outside this class, for the homework id, student
     * homework id and the JSON handed on to the report card screen.
     */
    public static final String KEY_HW_ID = "hwId";
    public static final String KEY_STU_HW_ID = "stuHwId";
    public static final String KEY_JSON = "mToJson";

    /**
     * Option type codes switched on in showBigQuestionDetail: 00, 01 and 03 get a choice page, 02
     * and 04 a subjective page, 05 a judge page; any other code gets no page.
     */
    private static final String TYPE_CHOICE_00 = "00";
    private static final String TYPE_CHOICE_01 = "01";
    private static final String TYPE_CHOICE_03 = "03";
    private static final String TYPE_SUBJECTIVE_02 = "02";
    private static final String TYPE_SUBJECTIVE_04 = "04";
    private static final String TYPE_JUDGE_05 = "05";

    /**
     * Private extra keys, written only by start and read back in initData.
     */
    private static final String KEY_BIG_QUESTION_INDEX = "bigQuestionIndex";
    private static final String KEY_TOTAL_QUESTION = "totalQuestion";
    private static final String KEY_QUESTION_INDEX = "questionIndex";

    private LinearLayout showQuestionLayout;

    private LinearLayout showAnswerLayout;

    private TextView workView;

    private TextView answerTimeView;

    private ViewPager viewPager;

    private Button nextButton;

    private RelativeLayout answerContainer;

    private LoadStateWidget loadStateWidget;

    private LinearLayout dataLayout;

    /**
     * Every option of every main item in the response that gets a page, flattened in order; page
     * positions in viewPager are matched against this list. It is cleared before each response is
     * loaded.
     */
    private List<BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean> optionList = new ArrayList<>();
    /**
     * Zero-based position of the visible page, changed by onPageSelected and nextQuestion.
     */
    private int currentIndex = 0;
    private String homeworkId;
    private String studentHomeworkId;
    /**
     * One-based position of the question to open first; showBigQuestionDetail subtracts one to get
     * the page index. It is -1 when the extra is absent.
     */
    private int bigQuestionIndex;
    private String answerJson;
    /**
     * -1 when the extra is absent, which initView uses to skip the initial title.
     */
    private int totalQuestion;
    private TextView titleView;
    private int questionIndex;

    /**
     * Puts all arguments into the intent as extras under the keys above, so initData can read them
     * back, then starts the activity from the given context.
     */
    public static void start(Context context, String hwId, String stuHwId, int bigQuestionIndex, String json, int totalQuestion, int questionIndex) {
        Intent intent = new Intent(context, QuestionReportActivity.class);
        intent.putExtra(KEY_BIG_QUESTION_INDEX, bigQuestionIndex);
        intent.putExtra(KEY_HW_ID, hwId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_JSON, json);
        intent.putExtra(KEY_TOTAL_QUESTION, totalQuestion);
        intent.putExtra(KEY_QUESTION_INDEX, questionIndex);
        context.startActivity(intent);
    }

    /**
     * Formats a millisecond epoch time with the given SimpleDateFormat pattern in the device's
     * default time zone and locale. A new formatter is built on every call.
     */
    public static String formatDate(long date, String format) {
        Date d = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(d);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_question_report;
    }

    @Override
    public void initData() {
        // Extras that are missing fall back to -1 for the ints and null for the strings. If there
        // is no intent at all, every field keeps its Java default.
        Intent intent = getIntent();
        if (intent != null) {
            homeworkId = intent.getStringExtra(KEY_HW_ID);
            studentHomeworkId = intent.getStringExtra(KEY_STU_HW_ID);
            bigQuestionIndex = intent.getIntExtra(KEY_BIG_QUESTION_INDEX, -1);
            answerJson = intent.getStringExtra(KEY_JSON);
            totalQuestion = intent.getIntExtra(KEY_TOTAL_QUESTION, -1);
            questionIndex = intent.getIntExtra(KEY_QUESTION_INDEX, -1);
        }
    }

    @Override
    public void initView() {
        titleView = $(R.id.tv_title);
        // Shows an initial "question n of total" title only when the caller passed a total;
        // onPageSelected later rewrites it from optionList.size().
        if (totalQuestion != -1) {
            titleView.setText("第" + bigQuestionIndex + "/" + totalQuestion + "题");
        }
        showQuestionLayout = $(R.id.ll_show_question);
        showAnswerLayout = $(R.id.ll_show_answer);
        workView = $(R.id.tv_work);
        answerTimeView = $(R.id.tv_answer_time);
        viewPager = $(R.id.viewpager_answer);
        nextButton = $(R.id.btn_next_question);
        answerContainer = $(R.id.rl_answer);
        dataLayout = $(R.id.ll_show_data);
        loadStateWidget = $(R.id.lsw_loadState);

        // The load widget wraps dataLayout and shows an embedded loading state. The state stays
        // until showBigQuestionDetail or showError calls hideState.
        loadStateWidget.setContextView(dataLayout);
        loadStateWidget.showEmbedLoading();

        // The presenter is given this activity as its view, so its result arrives in
        // showBigQuestionDetail and a failure in showError. The request needs homeworkId and
        // studentHomeworkId, so initData must run first.
        BigQuestionDetailPresenter bigQuestionDetailPresenter = new BigQuestionDetailPresenter(this);
        bigQuestionDetailPresenter.loadBigQuestionDetail(UserManager.INSTANCE.getToken(), homeworkId, studentHomeworkId);
    }

    @Override
    public void initEvent() {

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the report card with the same ids and JSON, then closes this screen so it is not
        // left under the card.
        $(R.id.iv_look_report_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeProblemReportCardActivity.start(QuestionReportActivity.this, homeworkId, studentHomeworkId, answerJson);
                finish();
            }
        });

        // Only onPageSelected does any work here; the scroll callbacks just write an empty debug
        // log.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MyLogUtil.d("");
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex equal to the page shown, whether the user swiped or
                // nextQuestion moved the pager. For 5 options on position 4 the title reads 5/5
                // and the next button is hidden, because 4 == 5 - 1.
                currentIndex = position;
                if (!CommonUtils.isEmpty(optionList) && currentIndex < optionList.size()) {
                    titleView.setText("第" + (currentIndex + 1) + "/" + optionList.size() + "题");
                    nextButton.setVisibility(currentIndex == optionList.size() - 1 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                MyLogUtil.d("");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextQuestion();
            }
        });


    }

    /**
     * Moves one page forward. The bounds check uses the index before the increment.
     * ViewPager.setCurrentItem then fires onPageSelected, which rewrites the title and button for
     * the new page.
     */
    private void nextQuestion() {
        if (!CommonUtils.isEmpty(optionList) && currentIndex < optionList.size()) {
            titleView.setText("第" + (currentIndex + 1) + "/" + optionList.size() + "题");
            // The pre-increment makes currentIndex point at the target page before the button
            // visibility below is worked out. For example, going from 3 to 4 of 5 options hides
            // the button.
            viewPager.setCurrentItem(++currentIndex);
            nextButton.setVisibility(currentIndex == optionList.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Loading feedback comes from loadStateWidget, set up in initView, so this callback does
     * nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showBigQuestionDetail(BigQuestionDetailResponse response) {
        // The loading state is hidden before the null check, so an empty result still clears the
        // spinner.
        loadStateWidget.hideState();

        if (response.getResult() != null) {
            // Clearing first stops a second response from adding its options on top of the
            // previous ones.
            optionList.clear();
            BigQuestionDetailResponse.ResultBean result = response.getResult();
            String hwTip = result.getHwTip();
            // The first five characters, the label up to and including the full-width colon, get
            // the colour parsed from the hex string and bold style. Only the tip text or the "--"
            // placeholder after them stays plain.
            if (!TextUtils.isEmpty(hwTip)) {
                SpannableString spannableString = new SpannableString("作业内容：" + hwTip);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262729")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                workView.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString("作业内容：--");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262729")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                workView.setText(spannableString);
            }

            if (!CommonUtils.isEmpty(result.getQuesResList())) {
                // 展示作业小题图片
                Collections.sort(result.getQuesResList());
                showQuestionLayout.setVisibility(View.VISIBLE);
                final List<String> workImgUrlList = new ArrayList<>();
                for (int i = 0; i < result.getQuesResList().size(); i++) {
                    BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean = result.getQuesResList().get(i);
                    // Each resource adds all its transform paths if it has any, and otherwise its
                    // single resource path. A resource with neither adds no image.
                    if (!CommonUtils.isEmpty(quesResListBean.getTransformPaths())) {
                        for (int j = 0; j < quesResListBean.getTransformPaths().size(); j++) {
                            workImgUrlList.add(quesResListBean.getTransformPaths().get(j));
                        }
                    } else {
                        if (!TextUtils.isEmpty(quesResListBean.getResourcePath())) {
                            workImgUrlList.add(quesResListBean.getResourcePath());
                        }
                    }
                }
                // Each URL becomes a fixed square ImageView appended to showQuestionLayout.
                // Tapping one opens the preview with just that image.
                for (int k = 0; k < workImgUrlList.size(); k++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelOffset(R.dimen.dimen_156),
                            getResources().getDimensionPixelOffset(R.dimen.dimen_156)
                    ));
                    // Question images use padding for their horizontal gap. The answer images in
                    // showAnswerImages use margins instead.
                    imageView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0);
                    ImgLoader.INSTANCE.loadImage(workImgUrlList.get(k), imageView);
                    // Copies the loop index into a final local so the click listener opens the
                    // image that was tapped.
                    final int index = k;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagePreviewActivity.actionStart(QuestionReportActivity.this, new String[]{workImgUrlList.get(index)});
                        }
                    });
                    showQuestionLayout.addView(imageView);
                }
            } else {
                showQuestionLayout.setVisibility(View.GONE);
            }

            // There are four cases. With answer resources and a published answer, the answer
            // images are shown. With answer resources but no published answer, the publish time is
            // shown if it is set, and otherwise the whole answer area is hidden. Without answer
            // resources, a published answer shows only the text saying it is published. An
            // unpublished one behaves as in the second case.
            if (!CommonUtils.isEmpty(result.getAnsResList())) {
                // 展示答案图片
                if (result.isPubAnswer()) {
                    // 答案已公布
                    answerContainer.setVisibility(View.VISIBLE);
                    showAnswerLayout.setVisibility(View.VISIBLE);
                    List<String> reportImgUrlList = new ArrayList<>();
                    // 收集答案图片url
                    collectAnswerPaths(result, reportImgUrlList);
                    // 装载答案图片
                    showAnswerImages(reportImgUrlList);
                } else {
                    // 答案未公布
                    if (result.getAnswerPubTime() > 0) {
                        // 公布时间已设置
                        answerContainer.setVisibility(View.VISIBLE);
                        showAnswerLayout.setVisibility(View.GONE);
                        answerTimeView.setVisibility(View.VISIBLE);
                        // The publish time is shown as year-month-day hour:minute, for example a
                        // time of 0 ms is formatted as the epoch in the device's time zone.
                        answerTimeView.setText("答案将于" + formatDate(result.getAnswerPubTime(), "yyyy-MM-dd HH:mm") + "公布～");
                    } else {
                        // 公布时间未设置
                        showAnswerLayout.setVisibility(View.GONE);
                        answerContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                // No answer images exist here, so a published answer is shown only as a text
                // notice.
                if (result.isPubAnswer()) {
                    // 答案已公布
                    answerContainer.setVisibility(View.VISIBLE);
                    showAnswerLayout.setVisibility(View.GONE);
                    answerTimeView.setVisibility(View.VISIBLE);
                    answerTimeView.setText("答案已公布");
                } else {
                    // 答案未公布
                    if (result.getAnswerPubTime() > 0) {
                        // 公布时间已设置
                        answerContainer.setVisibility(View.VISIBLE);
                        showAnswerLayout.setVisibility(View.GONE);
                        answerTimeView.setVisibility(View.VISIBLE);
                        answerTimeView.setText("答案将于" + formatDate(result.getAnswerPubTime(), "yyyy-MM-dd HH:mm") + "公布～");
                    } else {
                        // 公布时间未设置
                        showAnswerLayout.setVisibility(View.GONE);
                        answerContainer.setVisibility(View.GONE);
                    }
                }
            }

            // Options are flattened in main-list order. A main item with options A and B followed
            // by one with option C gives optionList [A, B, C], and page positions 0 to 2. Null
            // options are skipped.
            if (!CommonUtils.isEmpty(result.getMainList())) {
                // 装载fragment进入viewpager
                for (int mainIndex = 0; mainIndex < result.getMainList().size(); mainIndex++) {
                    BigQuestionDetailResponse.ResultBean.MainListBean mainListBean = result.getMainList().get(mainIndex);
                    List<BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean> optionListBeans = mainListBean.getOptionList();
                    if (!CommonUtils.isEmpty(optionListBeans)) {
                        for (int optionIndex = 0; optionIndex < optionListBeans.size(); optionIndex++) {
                            BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionListBeans.get(optionIndex);
                            if (optionListBean != null) {
                                // Each option takes the sort title, total score and option score
                                // of its main item, and the published-answer flag from the result.
                                // The pages built from an option then have these values without
                                // access to the parent.
                                optionListBean.setSortTitle(mainListBean.getSortTitle());
                                optionListBean.setTotalScore(mainListBean.getTotalScore());
                                optionListBean.setOptionScore(mainListBean.getOptionScore());
                                optionListBean.setPublicAnswer(result.isPubAnswer());
                                this.optionList.add(optionListBean);
                            }
                        }
                    }
                }
                // Builds one page per option in optionList order. An option whose type code or
                // revise status matches no branch gets no page.
                List<BaseMvpFragment> fragmentList = new ArrayList<>();
                List<BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean> pagedOptions = new ArrayList<>();
                for (BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean : optionList) {
                    BaseMvpFragment fragment = null;
                    switch (optionListBean.getType()) {
                        case TYPE_CHOICE_00:
                        case TYPE_CHOICE_01:
                        case TYPE_CHOICE_03:
                            fragment = ChoiceQuestionAnswerFragment.newInstance(optionListBean);
                            break;
                        case TYPE_SUBJECTIVE_02:
                        case TYPE_SUBJECTIVE_04:
                            // Subjective options with revise status 3 or 4 use the revising page,
                            // and statuses 0 to 2 use the plain answer page. Any other status
                            // leaves fragment null.
                            if (optionListBean.getReviseStatus() == 4 || optionListBean.getReviseStatus() == 3) {
                                fragment = RevisingSubjectiveQuestionFragment.newInstance(optionListBean);
                            } else {
                                if (optionListBean.getReviseStatus() == 0 || optionListBean.getReviseStatus() == 1 || optionListBean.getReviseStatus() == 2) {
                                    fragment = SubjectiveQuestionAnswerFragment.newInstance(optionListBean);
                                }
                            }
                            break;
                        case TYPE_JUDGE_05://判断题
                            fragment = JudgeQuestionAnswerFragment.newInstance(optionListBean);
                            break;
                    }
                    // The null check drops options that matched no branch, so the adapter never
                    // receives a null page.
                    if(fragment!=null){
                        fragmentList.add(fragment);
                        pagedOptions.add(optionListBean);
                    }
                }
                optionList.clear();
                optionList.addAll(pagedOptions);
                // The adapter is set only when at least one page was built; otherwise the pager
                // stays empty and the next button keeps its layout state.
                if (!CommonUtils.isEmpty(fragmentList)) {
                    AnswerPageAdapter adapter = new AnswerPageAdapter(getSupportFragmentManager(), fragmentList);
                    viewPager.setAdapter(adapter);
                    // currentIndex is still the page position at this point, normally 0. So the
                    // check mostly confirms that optionList is not empty before jumping to the
                    // requested question.
                    if (!CommonUtils.isEmpty(optionList) && currentIndex < optionList.size()) {
                        // bigQuestionIndex is one-based. With 5 options and bigQuestionIndex 3,
                        // page 2 is shown and the next button stays visible. With bigQuestionIndex
                        // 5 the last page is shown and the button is hidden.
                        viewPager.setCurrentItem(bigQuestionIndex - 1);
                        nextButton.setVisibility(bigQuestionIndex == optionList.size() ? View.GONE : View.VISIBLE);
                    } else {
                        MyLogUtil.e("QuestionReportActivity", "bigQuestionIndex错误");
                        // When there is nothing to show, the error is logged and the screen closes
                        // instead of showing an empty pager.
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Appends one fixed-size square image per URL to showAnswerLayout in list order. Each image
     * opens a single-image preview of its own URL when tapped.
     */
    private void showAnswerImages(final List<String> answerImgUrlList) {
        for (int i = 0; i < answerImgUrlList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.dimen_156),
                    getResources().getDimensionPixelOffset(R.dimen.dimen_156)
            );
            // Answer images are spaced with horizontal margins on the layout params, not with
            // padding.
            layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0);
            imageView.setLayoutParams(layoutParams);
            ImgLoader.INSTANCE.loadImage(answerImgUrlList.get(i), imageView);
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePreviewActivity.actionStart(QuestionReportActivity.this, new String[]{answerImgUrlList.get(index)});
                }
            });
            showAnswerLayout.addView(imageView);
        }
    }

    /**
     * 收集答案图片路径
     */
    private void collectAnswerPaths(BigQuestionDetailResponse.ResultBean resultBean, List<String> reportImgUrlList) {
        // Sorts the answer resource list in place in its natural order, so the collected URLs
        // follow that order.
        Collections.sort(resultBean.getAnsResList());
        for (int i = 0; i < resultBean.getAnsResList().size(); i++) {
            BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean = resultBean.getAnsResList().get(i);
            // Only resources of type 2 are collected. For each one, its transform paths are used
            // if present, and otherwise its non-empty resource path. Entries of other types add
            // nothing.
            if (quesResListBean.getResourceType() == 2) {
                List<String> transformPaths = quesResListBean.getTransformPaths();
                if (!CommonUtils.isEmpty(transformPaths)) {
                    for (int j = 0; j < transformPaths.size(); j++) {
                        reportImgUrlList.add(transformPaths.get(j));
                    }
                } else {
                    if (!TextUtils.isEmpty(quesResListBean.getResourcePath())) {
                        reportImgUrlList.add(quesResListBean.getResourcePath());
                    }
                }
            }
        }
    }

    @Override
    public void showError(ApiException e) {
        // On failure the loading state is cleared and the exception's display message is shown as
        // a toast. optionList and the pager are left as they were.
        loadStateWidget.hideState();
        ToastHelper.showToast(this, e.getDisplayMessage());
    }
}
