/*
 * Shows one student's custom homework: topic pages in a ViewPager, a pager of question images, a
 * running timer and a progress bar of submitted options. It hands the collected answers to an
 * answer-card screen for submission. Data comes either from a disk cache keyed by stuHwId or from
 * CustomTopicPresenter, and both paths end in bindTopics, which fills every view and the counters
 * that paging, progress and submit rely on. Elapsed time is kept in SharedPreferences under the
 * user id joined with homeWorkId, written on every tick and on destroy. State code 4 makes the
 * screen view-only, and a confirmed exit writes the answers read back from the topic fragments to
 * the cache for the next visit.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import android.os.Bundle;
import com.iflytek.app_student.utils.EventBusUtil;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.adapter.BigTopicAdapter;
import com.iflytek.app_student.modules.free_problem.adapter.TopicPicAdapter;
import com.iflytek.app_student.modules.free_problem.contract.CustomTopicView;
import com.iflytek.app_student.modules.free_problem.fragment.TopicAnswerFragment;
import com.iflytek.app_student.modules.free_problem.listener.AnimatorEndListener;
import com.iflytek.app_student.modules.free_problem.listener.SubmitCountEvent;
import com.iflytek.app_student.modules.free_problem.model.CustomTopicCache;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.presenter.CustomTopicPresenter;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.widget.ScaleViewPager;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.model.AModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.HomeworkTimeView;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.OnMultiClickListener;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CustomDoWorkActivity extends BaseMvpActivity implements View.OnClickListener, CustomTopicView {
    private static final String EXTRA_HOMEWORK_ID = "homeWorkId";
    private static final String EXTRA_STU_HWID = "extra_stu_hwid";
    private static final String EXTRA_HW_STATE_CODE = "extra_hw_state_code";
    private static final int REQUEST_CODE_ANSWER = 1001;
    /**
     * False only when the state code is 4; it gates the answer card, the exit dialog, the timer's
     * visibility and progress updates from SubmitCountEvent.
     */
    private boolean canAnswer;

    /**
     * Launch entry point; state is the homework state code read back in initData, where 4 makes
     * the screen read-only.
     */
    public static void start(Context context, String homeworkId, String stuHwId, int state) {
        Intent intent = new Intent(context, CustomDoWorkActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_STU_HWID, stuHwId);
        intent.putExtra(EXTRA_HW_STATE_CODE, state);
        context.startActivity(intent);
    }

    // region   标题

    /**
     * 头部布局
     */
    private LinearLayout leftLayout;

    /** 返回 */
    private IflytekTextView backView;

    /** 作业标题 */
    private IflytekTextView titleView;

    /** 右侧布局 */
    private LinearLayout rightLayout;

    private IflytekTextView nextView;

    /** 答题卡 */
    private IflytekTextView cardView;

    /** 计时 */
    private HomeworkTimeView timeView;

    /** 第 x/N 题 */
    private TextView indexView;
    // endregion

    /** 分割线 */
    private View lineView;

    /** 题目父容器 */
    private LinearLayout topicLayout;

    /** 折叠 */
    private TextView foldTextView;

    /** 收起图片 */
    private ImageView foldImageView;

    /** 下一题 */
    private TextView nextButton;

    /** 题数 */
    private TextView numView;

    /** 作业内容 */
    private TextView tipView;

    /** 1/5 */
    private TextView pageView;

    /** 题目图片 */
    private RelativeLayout picsLayout;

    /** 题目图片 */
    private ScaleViewPager picPager;

    /** 题目布局Pager */
    private ViewPager topicPager;

    /** 进度 */
    private ProgressBar progressBar;

    /** 无题目 */
    private LinearLayout noQuestionLayout;

    private LoadStateWidget loadStateWidget;

    /**
     * topicCount is the number of main topics, one per page; totalCount is the sum of option
     * counts across them and serves as the progress bar maximum.
     */
    private int topicCount, totalCount;

    /** 已提交数 */
    private int submittedCount;

    /** 当前第几页 */
    private int currentIndex;

    /** 折叠前题目布局的高度 */
    private int foldHeight;

    private String stuHwId;
    private String homeWorkId;
    private ArrayList<String> topicImagePaths;

    private BigTopicAdapter topicAdapter;
    private CustomTopicPresenter presenter;

    /**
     * Set only when data arrives from the network; it stays null when topics were loaded from the
     * disk cache, which saveCache checks for.
     */
    private CustomTopicResponse topicResponse;
    /**
     * Holds the loaded result; submit does nothing while it is still null.
     */
    private CustomTopicResponse.ResultBean result;
    private int hwStateCode;

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_custom_homework;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            homeWorkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
            stuHwId = intent.getStringExtra(EXTRA_STU_HWID);
            // Defaults to 0 when the extra is missing, which leaves the homework answerable.
            hwStateCode = intent.getIntExtra(EXTRA_HW_STATE_CODE, 0);
        }
        if (hwStateCode == 4) {// 已过期
            canAnswer = false;
        } else {
            canAnswer = true;
        }
        if (!canAnswer) {
            ToastHelper.showCommonToast(this, "已过期作业仅供查看，不支持作答哦~");
        } else {

            // Looks up the local homework row by stuHwId and the current user id; when there is no
            // match the result is null and the timer and cache are left alone.
            HomeworkEntity homeworkEntity = DBUtil.getDaoSession()
                    .getHomeworkEntityDao()
                    .queryBuilder()
                    .where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId), HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId())).unique();
            boolean canRemoveTime = false;

            // 状态为 5 时重置状态，清除之前的计时和缓存
            if (homeworkEntity != null && homeworkEntity.submit_status == UploadHelper.SUBMIT_CACHE_CLEARED) {
                canRemoveTime = true;
                // Writing 0 back makes the reset a one-time action: the next launch finds a status
                // other than 5 and keeps the saved time and cache.
                homeworkEntity.submit_status = 0;
                DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntity);
            }
            if (canRemoveTime) {
                // The timer key is the user id joined with homeWorkId, while the cache key is
                // stuHwId; both must match the keys used in initView, onDestroy and saveCache.
                SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + homeWorkId, 0);// 清除计时
                DiskCacheManager.getInstance().deleteFile(CustomTopicCache.class, stuHwId);// 删除缓存

            }
        }
    }

    @Override
    public void initView() {
        // Must run first: it assigns timeView, which is started a few lines below.
        initTitleBar();
        lineView = $(AppResources.id.view_line);
        topicLayout = (LinearLayout) $(AppResources.id.ll_topic);
        foldTextView = (TextView) $(AppResources.id.tv_fold);
        foldImageView = (ImageView) $(AppResources.id.iv_fold);
        nextButton = (TextView) $(AppResources.id.tv_next);
        numView = (TextView) $(AppResources.id.tv_num);
        tipView = (TextView) $(AppResources.id.tv_tip);
        pageView = (TextView) $(AppResources.id.tv_page);
        picsLayout = (RelativeLayout) $(AppResources.id.rl_pics);
        picPager = (ScaleViewPager) $(AppResources.id.vp_pics);
        topicPager = (ViewPager) $(AppResources.id.vp_topics);
        progressBar = (ProgressBar) $(AppResources.id.progress);
        noQuestionLayout = (LinearLayout) $(AppResources.id.ll_no_question);
        LinearLayout layout = (LinearLayout) $(AppResources.id.contentView);
        loadStateWidget = (LoadStateWidget) $(AppResources.id.lsw_loadState);
        // The content layout stays behind the loading state until bindTopics calls hideState or
        // showError shows a network error.
        loadStateWidget.setContextView(layout);
        loadStateWidget.showEmbedLoading();
        // Seconds already spent, restored from the last session (0 on first open); this relies on
        // homeWorkId having been set in initData.
        int prefLastUserId = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + homeWorkId, 0);
        timeView.start(prefLastUserId, 1, new HomeworkTimeView.CallBackListener() {

            @Override
            public void onTick(int tickLength) {
                // Persisting on every tick keeps the elapsed time even if onDestroy is never
                // reached.
                SharedPreferencesHelper.putInt(CustomDoWorkActivity.this, UserManager.INSTANCE.getUserId() + homeWorkId, tickLength);
            }
        });
        // 处理两个逻辑
        CustomTopicCache cache = DiskCacheManager.getInstance().getCacheData(CustomTopicCache.class, stuHwId);
        // A saved cache wins over the network, so answers left on a confirmed exit reappear; on
        // this path the presenter is never created and topicResponse stays null.
        if (cache != null) {
            bindTopics(cache.response);
        } else {
            if (presenter == null) {
                presenter = new CustomTopicPresenter(this);
            }
            // The outcome arrives in showCustomTopic or showError.
            presenter.loadCustomTopic(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
        }

    }

    /**
     * 初始化标题布局
     */
    private void initTitleBar() {

        // 顶部布局
        leftLayout = (LinearLayout) $(AppResources.id.ib_lly_left);
        backView = (IflytekTextView) $(AppResources.id.ib_itv_back);
        titleView = (IflytekTextView) $(AppResources.id.ib_itv_title);
        titleView.setText("语文课后练习题");
        // The title stays hidden; bindTopics later replaces this text with the homework title, but
        // the view is not shown again.
        titleView.setVisibility(View.GONE);
        rightLayout = (LinearLayout) $(AppResources.id.ib_lly_right);
        nextView = (IflytekTextView) $(AppResources.id.ib_itv_next);
        cardView = (IflytekTextView) $(AppResources.id.ib_itv_card);
        cardView.setVisibility(View.VISIBLE);
        timeView = (HomeworkTimeView) $(AppResources.id.ib_htv_time);
        timeView.setVisibility(View.VISIBLE);
        indexView = (TextView) $(AppResources.id.ib_itv_index);
        indexView.setVisibility(View.VISIBLE);

        // back
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routes through the same confirmation as the system back key.
                onBackPressed();


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!canAnswer) {
            // Expired homework shows no timer, although initView still started it.
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
        if (timeView != null) {
            // Saves the final elapsed seconds before cancelling, so the next open resumes from
            // this value.
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + homeWorkId, timeView.getResultTimingSeconds());
            timeView.cancel();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        nextButton.setOnClickListener(this);
        // The answer-card button submits directly, whatever page is currently shown.
        cardView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                submit();// 交卷
            }
        });
        $(AppResources.id.ll_fold).setOnClickListener(this);
        topicPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                super.onPageSelected(index);
                currentIndex = index;
                // On the last page the button reads 完成 and goNext submits instead of paging; with
                // 4 topics, index 3 shows 完成.
                if (currentIndex == topicCount - 1) {
                    nextButton.setText("完成");
                } else {
                    nextButton.setText("下一题");
                }
                // The index is zero-based, so page 0 of 4 shows 第1/4题.
                indexView.setText("第" + (index + 1) + "/" + topicCount + "题");
            }
        });
        picPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int index) {
                super.onPageSelected(index);
                if (!CommonUtils.isEmpty(topicImagePaths)) {
                    pageView.setVisibility(View.VISIBLE);
                    // For the second of five images this renders "2/5" with the "2" in blue.
                    highlightPage(pageView, (index + 1) + "/" + topicImagePaths.size());
                }
            }
        });
    }

    /**
     * Colours everything before the slash blue. The content must contain "/", because indexOf
     * would otherwise return -1 and give an invalid span end.
     */
    private void highlightPage(TextView textView, String content) {
        int end = content.indexOf("/");
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorResource.base_blue)), 0,
                end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from views whose id is not matched here are ignored.
        int i = v.getId();
        if (i == AppResources.id.tv_next) {
            goNext();

        } else if (i == AppResources.id.ll_fold) {
            toggleFold();

        }
    }

    private void goNext() {
        // With no topics, bindTopics has already set the button to 完成, so tapping it submits.
        if (topicCount == 0) {// 没有题目 点击完成
            submit();

        } else if (currentIndex == topicCount - 1) {
            submit();

        } else {
            topicPager.setCurrentItem(currentIndex + 1);
        }
    }

    /** 交卷 */
    private void submit() {
        // Does nothing until bindTopics has stored a successful result.
        if (result != null) {
            HwSubmitModel submitModel = new HwSubmitModel(3);
            AModel curHomeworkRec = new AModel();
            curHomeworkRec.hwId = result.getHwId();
            curHomeworkRec.stuHwId = result.getStuHwId();
            // Elapsed seconds from the timer, including time restored from earlier sessions.
            curHomeworkRec.costTime = timeView.getResultTimingSeconds();
            curHomeworkRec.finishTime = System.currentTimeMillis();
            curHomeworkRec.isCommit = true;
            curHomeworkRec.commitTime = System.currentTimeMillis();
            curHomeworkRec.reviseStatus = 1;
            submitModel.stuSubmitModel = curHomeworkRec;
            // Left empty here; the answers travel separately as the list built by collectAnswers.
            submitModel.stuHwResList = new ArrayList<>();
            if (canAnswer) {
                // The answer card reports back through onActivityResult with REQUEST_CODE_ANSWER.
                FreeProblemAnswerCardActivity.startForResult(this, submitModel, (ArrayList<CustomTopicResponse.ResultBean.MainListBean>) collectAnswers(), this.hwStateCode, REQUEST_CODE_ANSWER, StuConstant.isAllowMakeUp);
            } else {
                ToastHelper.showCommonToast(this, "已过期作业仅供查看，不支持作答哦~");
            }


        }
    }

    /**
     * Reads each topic back from its TopicAnswerFragment in page order and changes it in place:
     * sourceQuestionId is copied from id, and every option gets revise status 1. Returns an empty
     * list before the adapter exists. Every adapter item must be a TopicAnswerFragment, or the
     * cast throws.
     */
    private List<CustomTopicResponse.ResultBean.MainListBean> collectAnswers() {
        List<CustomTopicResponse.ResultBean.MainListBean> mainList = new ArrayList<>();
        if (topicAdapter != null) {
            int count = topicAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment fragment = topicAdapter.getItem(i);
                CustomTopicResponse.ResultBean.MainListBean topic = ((TopicAnswerFragment) fragment).getTopic();
                if (topic != null) {
                    topic.setSourceQuestionId(topic.getId());
                    List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = topic.getOptionList();

                    for (int j = 0; j < optionList.size(); j++) {
                        optionList.get(j).setReviseStatus(1);

                    }
                    mainList.add(topic);
                }
            }
        }

        return mainList;
    }


    /**
     * Collapses or expands the topic area by animating its layout height over 500 ms, where a
     * height of 0 means collapsed. Collapsing records the current height in foldHeight so a later
     * expand returns to it: a 300 px area animates 300 to 0, then 0 to 300.
     */
    private void toggleFold() {
        ValueAnimator animator;
        // The fold icon stays disabled until the end listener below re-enables it.
        foldImageView.setEnabled(false);
        int height = topicLayout.getHeight();
        // 不可见 展开
        if (height == 0) {
            foldTextView.setText("收起");
            foldImageView.setSelected(false);
            animator = ValueAnimator.ofInt(0, foldHeight);

        }
        // 已展开 收起
        else {
            foldTextView.setText("展开");
            foldImageView.setSelected(true);
            foldHeight = topicLayout.getHeight();
            animator = ValueAnimator.ofInt(height, 0);
        }

        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = topicLayout.getLayoutParams();
                // Each frame writes the animated value as a fixed height, so after expanding the
                // layout keeps an explicit pixel height.
                layoutParams.height = ((int) animation.getAnimatedValue());
                topicLayout.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorEndListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                foldImageView.setEnabled(true);
            }
        });
        animator.start();
    }

    @Override
    public void showLoading() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showCustomTopic(CustomTopicResponse customTopicResponse) {
        // Only this network path sets topicResponse; saveCache uses it as the object to rewrite.
        topicResponse = customTopicResponse;
        // 成功
        bindTopics(customTopicResponse);
        hideProgress();

    }

    private void bindTopics(CustomTopicResponse customTopicResponse) {
        // A response that is not OK leaves every view unbound and the loading state still showing.
        if (customTopicResponse.isOK()) {
            result = customTopicResponse.getResult();
            List<CustomTopicResponse.ResultBean.MainListBean> mainList = result.getMainList();
            titleView.setText(result.getHwTitle());
            // totalCount is reset here, while submittedCount is added to its current value.
            totalCount = 0;
            if (!CommonUtils.isEmpty(mainList)) {
                for (int i = 0; i < mainList.size(); i++) {

                    // Counts options, not main topics: topics with 2, 3 and 1 options, two of them
                    // submitted, give totalCount 6 and progress 2 of 6.
                    List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = mainList.get(i).getOptionList();
                    for (int j = 0; j < optionList.size(); j++) {
                        if (optionList.get(j).getIsSubmitted()) {
                            submittedCount++;
                        }
                    }
                    totalCount += optionList.size();
                }

                topicCount = mainList.size();
                progressBar.setMax(totalCount);
                progressBar.setProgress(submittedCount);
                indexView.setText("第1/" + topicCount + "题");
                // 题目
                topicPager.setOffscreenPageLimit(mainList.size());
                topicAdapter = new BigTopicAdapter(getSupportFragmentManager(), result.getStuHwId(), canAnswer, mainList);
                topicPager.setAdapter(topicAdapter);
                // With exactly one topic the first page is also the last; onPageSelected does not
                // fire for the initial page, so the label is set here.
                if (mainList.size() == 1) {
                    nextButton.setText("完成");
                }
                noQuestionLayout.setVisibility(View.GONE);

            } else {
                // With no topics the button submits straight away through goNext, and the empty
                // notice replaces the divider.
                nextButton.setText("完成");
                noQuestionLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
            }

            // 题目照片
            List<CustomTopicResponse.ResultBean.QuesResListBean> quesResList = result.getQuesResList();
            //排序，拼接图片
            Collections.sort(quesResList, new Comparator<CustomTopicResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(CustomTopicResponse.ResultBean.QuesResListBean o1, CustomTopicResponse.ResultBean.QuesResListBean o2) {
                    // Sorts ascending by sortOrder using subtraction.
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });
            topicImagePaths = new ArrayList<>();
            if (!quesResList.isEmpty()) {
                for (int i = 0; i < quesResList.size(); i++) {
                    CustomTopicResponse.ResultBean.QuesResListBean quesResListBean = quesResList.get(i);
                    // Each resource contributes its converted images if it has any, otherwise its
                    // single original path. A resource of order 1 with no conversions followed by
                    // one of order 2 with two conversions gives three images: the original, then
                    // both conversions.
                    List<String> transformPaths = quesResListBean.getTransformPaths();//转换后的图片路径
                    if (!CommonUtils.isEmpty(transformPaths)) {
                        topicImagePaths.addAll(transformPaths);
                    } else {//原始图路径
                        topicImagePaths.add(quesResListBean.getResourcePath());
                    }
                }
                TopicPicAdapter topicPicAdapter = new TopicPicAdapter(this, topicImagePaths);
                topicPicAdapter.setListener(new TopicPicAdapter.OnImageClickListener() {
                    @Override
                    public void onClickImg(int position) {
                        // The preview receives the flattened path list and the tapped index.
                        ImagePreviewActivity.actionStart(CustomDoWorkActivity.this, position, topicImagePaths);
                    }
                });
                if (!CommonUtils.isEmpty(topicImagePaths)) {
                    // Sets the initial indicator, since the page listener only fires on later page
                    // changes.
                    highlightPage(pageView, 1 + "/" + topicImagePaths.size());
                }
                picPager.setAdapter(topicPicAdapter);
            } else {
                // Without resources the whole image block, its count and its page indicator are
                // hidden.
                pageView.setVisibility(View.GONE);
                numView.setVisibility(View.GONE);
                picsLayout.setVisibility(View.GONE);
            }

            // 作业内容
            SpannableString spannableString = new SpannableString("作业内容 ：" + result.getHwTip());
            // Span 0 to 5 covers the four label characters and the following space, so the label
            // is dark and bold while the tip text keeps the view's default style.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262729")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(spannableString);
            loadStateWidget.hideState();
        }

    }

    @Override
    public void showError(ApiException e) {
        // The content stays hidden behind the error state, since hideState is only reached in
        // bindTopics.
        loadStateWidget.showNetworkError();


        hideProgress();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ANSWER && data != null) {
            // A missing extra defaults to 0, which jumps back to the first topic.
            int position = data.getIntExtra("position", 0);
            if (position == -1) {// 返回 -1 时退出
                finish();
            }
            if (topicPager != null) {
                topicPager.setCurrentItem(position);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Only answerable homework asks for confirmation; expired homework leaves at once.
        if (canAnswer) {
            CommonDialog fragment = DialogHelper.newInstanceTwoKey("温馨提示",
                    "作业还未全部完成，是否退出？",
                    "继续作业",
                    "确定退出");
            fragment.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {

                // The left button continues the homework: the dialog closes and nothing is saved.
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    // Answers are cached before finishing, so initView restores them from disk on
                    // the next open.
                    saveCache();
                    finish();
                }
            });

            DialogFragmentHelper.showFragmentDialog(fragment, getSupportFragmentManager(), "custom_do_work");
        } else {
            finish();
        }
    }

    // 缓存数据
    private void saveCache() {
        // Collected before the branch so both paths store the same current answer list.
        List<CustomTopicResponse.ResultBean.MainListBean> mainList = collectAnswers();

        CustomTopicCache cache = null;
        if (topicResponse != null) {
            // The network response is rewritten with the current answers and wrapped as the new
            // cache entry under stuHwId.
            topicResponse.getResult().setMainList(mainList);
            cache = new CustomTopicCache(topicResponse);

        } else {
            // The data came from the cache, so the existing entry is updated with the current
            // answers.
            cache = DiskCacheManager.getInstance().getCacheData(CustomTopicCache.class, stuHwId);
            // 加载失败且无缓存时没有可保存的数据
            if (cache == null) {
                return;
            }
            if (cache.response.getResult() != null) {
                cache.response.getResult().setMainList(mainList);
            }
        }
        DiskCacheManager.getInstance().saveCacheData(cache, stuHwId);

    }

    @Subscribe
    public void calAllSubmitCount(SubmitCountEvent countEvent) {
        if (canAnswer) {
            if (countEvent.isSubmitted()) {
                submittedCount++;
            } else {
                if (submittedCount > 0) {
                    submittedCount--;
                }
            }
            progressBar.setProgress(submittedCount);
            progressBar.setMax(totalCount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }
}
