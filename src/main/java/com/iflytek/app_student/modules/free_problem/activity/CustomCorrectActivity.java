/*
 * Shows a student's custom homework for correction. It reads the homework ids, state code and
 * starting question index from the launching Intent and clears leftover upload records for this
 * student homework and user, then asks CorrectHomeworkPresenter to load the topic. When
 * showCorrectHomework gets an OK response, only non-objective main items become pages of the topic
 * ViewPager, and their options drive a submitted/total progress bar. The resource images are
 * sorted and shown in a second pager. Submitting gathers each page fragment's MainListBean and
 * opens FreeProblemAnswerCardActivity for a result. The returned position or a LocationEvent moves
 * the topic pager, and -1 closes the screen.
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
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.CorrectFragmentAdapter;
import com.iflytek.app_student.modules.free_problem.adapter.TopicPicAdapter;
import com.iflytek.app_student.modules.free_problem.contract.CorrectHomeworkView;
import com.iflytek.app_student.modules.free_problem.listener.AnimatorEndListener;
import com.iflytek.app_student.modules.free_problem.listener.SubmitCountEvent;
import com.iflytek.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.presenter.CorrectHomeworkPresenter;
import com.iflytek.app_student.modules.free_problem.event.LocationEvent;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.widget.ScaleViewPager;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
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
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the click handler for the next button and topic container and as the view the
 * presenter calls back with loaded data or an error.
 */
public class CustomCorrectActivity extends BaseMvpActivity implements View.OnClickListener, CorrectHomeworkView {
    private CorrectHomeworkPresenter presenter;
    /**
     * Intent extra keys shared by start and initData; both sides must use these same constants or
     * the values read back fall to null or 0.
     */
    private static final String HOMEWORK_ID_KEY = "homeWorkId";
    private static final String STU_HW_ID_KEY = "extra_stu_hwid";
    private static final String HW_STATE_CODE_KEY = "extra_hw_state_code";
    private static final String BIG_INDEX_KEY = "extra_big_index";
    private String homeWorkId, stuHwId;
    /**
     * stateCode is passed unchanged to the answer card; bigIndex is the topic page selected once
     * the adapter has been set.
     */
    private int stateCode, bigIndex;
    private LinearLayout leftContainer;
    private IflytekTextView backView;
    private IflytekTextView titleView;
    private LinearLayout rightContainer;
    private IflytekTextView nextTextView;
    private IflytekTextView cardView;
    private TextView indexView;
    private HomeworkTimeView timeView;

    private LinearLayout topicContainer;
    private TextView foldTextView;
    private ImageView foldIcon;
    /**
     * Height saved when the topic container collapses, so that expanding can animate back to it;
     * it stays 0 until the first collapse.
     */
    private int expandedHeight;
    private ViewPager topicPager;
    /**
     * Number of non-objective main items, which is the page count of topicPager; currentPosition
     * == topicCount - 1 marks the last page.
     */
    private int topicCount;
    private TextView nextButton;
    private TextView tipView;
    private TextView numView;
    private TextView pageView;
    private RelativeLayout picContainer;
    private ScaleViewPager picPager;
    private LoadStateWidget loadStateWidget;
    private CorrectFragmentAdapter fragmentAdapter;
    /**
     * Null until showCorrectHomework gets an OK response. submitAnswers reads it only after
     * fragmentAdapter exists, and fragmentAdapter is created in that same path.
     */
    private CustomTopicResponse.ResultBean result;

    /**
     * Changed only by the topic pager's page-change listener, so it reflects the page the pager
     * last reported.
     */
    private int currentPosition;

    /**
     * Flattened image paths in resource order; the image counter and the full-screen preview both
     * index into this list.
     */
    private ArrayList<String> picPaths;

    /**
     * Sum of option counts over the non-objective items, used as the progress bar's maximum.
     */
    private int totalCount;

    /**
     * Starts with the options the response flags as submitted, then moves one step with each
     * SubmitCountEvent.
     */
    private int submittedCount;
    private ProgressBar progressBar;
    /**
     * Matched in onActivityResult so that only the answer card's result is handled.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * Builds the launching Intent. initData reads the extras back and uses 0 when an int extra is
     * missing.
     */
    public static void start(Context context, String hwId, String stuHwId,int bigIndex, int hwStateCode) {
        Intent starter = new Intent(context, CustomCorrectActivity.class);
        starter.putExtra(HOMEWORK_ID_KEY, hwId);
        starter.putExtra(STU_HW_ID_KEY, stuHwId);
        starter.putExtra(HW_STATE_CODE_KEY, hwStateCode);
        starter.putExtra(BIG_INDEX_KEY, bigIndex);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_custom_homework;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            homeWorkId = intent.getStringExtra(HOMEWORK_ID_KEY);
            stuHwId = intent.getStringExtra(STU_HW_ID_KEY);
            stateCode = intent.getIntExtra(HW_STATE_CODE_KEY, 0);
            bigIndex = intent.getIntExtra(BIG_INDEX_KEY,0);
        }

        //清除当前用户该作业遗留的上传记录
        List<UploadEntity> uploadEntityList = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(stuHwId),
                        UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()))
                .list();
        // The query filters on stuHwId, so it only works after the extras above are read. Only
        // records that match both this student homework and the logged-in user are deleted, in one
        // transaction.
        if (!CommonUtils.isEmpty(uploadEntityList)) {
            DBUtil.getDaoSession().getUploadEntityDao().deleteInTx(uploadEntityList);
        }
    }

    @Override
    public void initView() {
        initTitleBar();

        topicContainer = $(R.id.ll_topic);
        foldTextView = $(R.id.tv_fold);
        foldIcon = $(R.id.iv_fold);
        nextButton = $(R.id.tv_next);
        numView = $(R.id.tv_num);
        tipView = $(R.id.tv_tip);
        pageView = $(R.id.tv_page);
        picContainer = $(R.id.rl_pics);
        picPager = $(R.id.vp_pics);
        topicPager = $(R.id.vp_topics);
        progressBar = $(R.id.progress);

        LinearLayout contentView = (LinearLayout) $(R.id.contentView);
        loadStateWidget = $(R.id.lsw_loadState);
        loadStateWidget.setContextView(contentView);
        // The embedded loading state stays until showCorrectHomework hides it or showError
        // replaces it.
        loadStateWidget.showEmbedLoading();

        // The presenter is created only once and is reused if initView runs again.
        if (presenter == null) {
            presenter = new CorrectHomeworkPresenter(this);
        }
        // Loading starts last, after every view the callbacks touch has been looked up; the ids
        // come from initData, which must already have run.
        presenter.loadCorrectHomeworkDetail(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
    }

    private void initTitleBar() {
        leftContainer = $(R.id.ib_lly_left);
        backView = $(R.id.ib_itv_back);
        titleView = $(R.id.ib_itv_title);
        titleView.setText("语文课后练习题");
        // The title text is set but the view is hidden, so the bar shows the index and card views
        // instead.
        titleView.setVisibility(View.GONE);

        rightContainer = $(R.id.ib_lly_right);
        nextTextView = $(R.id.ib_itv_next);
        cardView = $(R.id.ib_itv_card);
        cardView.setVisibility(View.VISIBLE);
        timeView = $(R.id.ib_htv_time);
        timeView.setVisibility(View.GONE);
        indexView = $(R.id.ib_itv_index);
        indexView.setVisibility(View.VISIBLE);

        // The back arrow goes through onBackPressed, so it shows the same confirmation dialog as
        // the system back key.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves at once. A two-button dialog appears: the left button only dismisses
        // it, and only the right button calls finish.
        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "错题还未全部订正，是否退出？"
                , "继续订正", "确定退出");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "custom_correct");
    }

    @Override
    public void initEvent() {
        super.initEvent();
        nextButton.setOnClickListener(this);
        // The card button submits from any page. The next button submits only from the last page.
        cardView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitAnswers();
            }
        });

        topicContainer.setOnClickListener(this);
        $(R.id.ll_fold).setOnClickListener(this);

        // Keeps currentPosition, the next button label and the index text in step with the shown
        // topic. Example: with 4 topics, selecting position 3 shows 4/4 and switches the label to
        // the finish text.
        topicPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                if (position == topicCount - 1) {
                    nextButton.setText("完成");
                } else {
                    nextButton.setText("下一题");
                }

                indexView.setText("第" + (position + 1) + "/" + topicCount + "题");
            }
        });

        // picPaths is only built in showCorrectHomework, so the guard skips counter updates while
        // no images are loaded.
        picPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!CommonUtils.isEmpty(picPaths)) {
                    pageView.setVisibility(View.VISIBLE);
                    setPageText(pageView, (position + 1) + "/" + picPaths.size());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the next button goes forward or submits, and the fold id toggles
        // the topic area.
        int id = v.getId();
        if (id == R.id.tv_next) {
            goNextOrSubmit();
        } else if (id == R.id.ll_fold) {
            toggleFold();
        }
    }

    private void goNextOrSubmit() {
        // On the last page this submits. Otherwise it moves one page ahead, and the page listener
        // then updates the labels and currentPosition.
        if (currentPosition == topicCount - 1) {
            //提交答案
            submitAnswers();
        } else {
            topicPager.setCurrentItem(currentPosition + 1);
        }
    }

    private void submitAnswers() {
        // Does nothing until data has loaded, because fragmentAdapter is only created when the
        // loaded main list is non-empty.
        if (fragmentAdapter != null) {
            // Finish and commit times are both set to now, isCommit is true and reviseStatus is 3.
            // The result list stays empty, and the answers travel separately as MainListBeans.
            HwSubmitModel hwSubmitModel = new HwSubmitModel(3);
            AModel aModel = new AModel();
            aModel.hwId = result.getHwId();
            aModel.stuHwId = result.getStuHwId();
            aModel.finishTime = System.currentTimeMillis();
            aModel.isCommit = true;
            aModel.commitTime = System.currentTimeMillis();
            aModel.reviseStatus = 3;
            hwSubmitModel.stuSubmitModel = aModel;
            List<CustomTopicResponse.ResultBean.MainListBean> mainListBeans = new ArrayList<>();
            int count = fragmentAdapter.getCount();
            // Asks each page's fragment for its current MainListBean, so the list holds one entry
            // per topic page in pager order. The cast relies on the adapter returning
            // StuCorrectFragment items.
            for (int i = 0; i < count; i++) {
                StuCorrectFragment fragment = (StuCorrectFragment) fragmentAdapter.getItem(i);
                CustomTopicResponse.ResultBean.MainListBean mainListBean = fragment.getMainListBean();
                mainListBeans.add(mainListBean);
            }
            hwSubmitModel.stuHwResList = new ArrayList<>();
            // The cast holds because mainListBeans was created as an ArrayList above. The card is
            // started for a result so that onActivityResult can jump to a chosen page.
            FreeProblemAnswerCardActivity.startForResult(this, hwSubmitModel, (ArrayList<CustomTopicResponse.ResultBean.MainListBean>) mainListBeans,
                    stateCode, REQUEST_CODE, StuConstant.isAllowMakeUp);
        }
    }

    private void toggleFold() {
        // The icon is disabled for the 500 ms animation and re-enabled by the end listener.
        foldIcon.setEnabled(false);

        ValueAnimator valueAnimator;
        int height = topicContainer.getHeight();
        // A height of 0 means collapsed, so it expands from 0 to the height saved at the last
        // collapse. Otherwise it saves the current height and animates down to 0. Example: a 300
        // px container collapses 300→0 and later expands 0→300.
        if (height == 0) {
            foldTextView.setText("收起");
            foldIcon.setSelected(false);
            valueAnimator = ValueAnimator.ofInt(0, expandedHeight);
        } else {
            foldTextView.setText("展开");
            foldIcon.setSelected(true);
            expandedHeight = topicContainer.getHeight();
            valueAnimator = ValueAnimator.ofInt(height, 0);
        }
        valueAnimator.setDuration(500);
        // Each frame writes the animated value into the layout height and reassigns the params so
        // the container lays out again at that size.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = topicContainer.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                topicContainer.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                foldIcon.setEnabled(true);
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handled when the result has data. Position -1 finishes the screen; any other value
        // selects that topic page, and a missing extra means page 0.
        if (requestCode == REQUEST_CODE && data != null) {
            int position = data.getIntExtra("position", 0);
            if (position == -1) {
                finish();
            }
            if (topicPager != null) {
                topicPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Same handling as onActivityResult, but it arrives as a LocationEvent delivered on the main
     * thread so it can change the pager directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocationQuestion(LocationEvent locationEvent){
        if (locationEvent.position == -1) {
            finish();
        }
        if (topicPager != null) {
            topicPager.setCurrentItem(locationEvent.position);
        }
    }

    @Override
    public void showLoading() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showCorrectHomework(CustomTopicResponse response) {

        // Views are filled only for an OK response, but the loading state is hidden either way at
        // the end.
        if (response.isOK()) {
            result = response.getResult();
            List<CustomTopicResponse.ResultBean.MainListBean> mainList = result.getMainList();

            List<CustomTopicResponse.ResultBean.MainListBean> subjectMainList = new ArrayList<>();
            // totalCount starts from zero for this response, before the option counts are added.
            totalCount = 0;

            titleView.setText(result.getHwTitle());

            if (mainList != null && !mainList.isEmpty()) {

                for (int i = 0; i < mainList.size(); i++) {
                    CustomTopicResponse.ResultBean.MainListBean mainListBean = mainList.get(i);
                    // Objective items are skipped entirely and get no page and no progress counts.
                    // Example: a subjective item with 3 options, 1 flagged submitted, adds 3 to
                    // totalCount and 1 to submittedCount.
                    if (!mainListBean.isIsObject()) {
                        subjectMainList.add(mainListBean);
                        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = mainListBean.getOptionList();
                        for (int j = 0; j < optionList.size(); j++) {
                            boolean isSubmitted = optionList.get(j).getIsSubmitted();
                            if (isSubmitted) {
                                submittedCount++;
                            }
                        }
                        totalCount += optionList.size();
                    }
                }

                topicCount = subjectMainList.size();

                // The bar measures individual options, not pages, so one page can move it by
                // several steps.
                progressBar.setMax(totalCount);
                progressBar.setProgress(submittedCount);
                indexView.setText("第1/" + topicCount + "题");

                // The adapter gets only the subjective list, so pager positions index
                // subjectMainList, not mainList.
                fragmentAdapter = new CorrectFragmentAdapter(getSupportFragmentManager(), result.getStuHwId(), subjectMainList);
                topicPager.setAdapter(fragmentAdapter);

                // Opens at the index passed to start, which is how a caller lands on a chosen
                // question.
                topicPager.setCurrentItem(bigIndex);
                // This check uses topicCount, so objective items do not count as pages.
                if (topicCount == 1) {
                    nextButton.setText("完成");
                }
            }

            List<CustomTopicResponse.ResultBean.QuesResListBean> quesResList = result.getQuesResList();
            // Resources are sorted by ascending sortOrder before their images are flattened, so
            // picPaths follows that order.
            Collections.sort(quesResList, new Comparator<CustomTopicResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(CustomTopicResponse.ResultBean.QuesResListBean o1, CustomTopicResponse.ResultBean.QuesResListBean o2) {
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });
            picPaths = new ArrayList<>();
            if (!quesResList.isEmpty()) {
                for (int i = 0; i < quesResList.size(); i++) {
                    CustomTopicResponse.ResultBean.QuesResListBean quesResListBean = quesResList.get(i);
                    // A resource adds its transformed paths when it has any, otherwise its single
                    // resource path. Example: one resource with 2 transformed paths and one with
                    // none give 3 entries.
                    List<String> strings = quesResListBean.getTransformPaths();
                    if (strings != null && !strings.isEmpty()) {
                        picPaths.addAll(strings);
                    } else {
                        picPaths.add(quesResListBean.getResourcePath());
                    }
                }
                TopicPicAdapter topicPicAdapter = new TopicPicAdapter(this, picPaths);
                topicPicAdapter.setListener(new TopicPicAdapter.OnImageClickListener() {
                    @Override
                    public void onClickImg(int position) {
                        // The preview opens at the tapped image and is given the whole list, so
                        // the user can page through every image.
                        ImagePreviewActivity.actionStart(CustomCorrectActivity.this, position, picPaths);
                    }
                });
                // The counter starts at 1/n because the freshly set adapter shows the first image.
                setPageText(pageView, "1" + "/" + picPaths.size());
                picPager.setAdapter(topicPicAdapter);
            } else {
                // With no resources, the counter, the number view and the whole image area are
                // hidden.
                pageView.setVisibility(View.GONE);
                numView.setVisibility(View.GONE);
                picContainer.setVisibility(View.GONE);
            }

            // The tip is prefixed with a fixed label, and the first five characters of the text
            // get a fixed colour.
            SpannableString spannableString = new SpannableString("作业内容 ：" + result.getHwTip());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262729")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(spannableString);

        }
        loadStateWidget.hideState();
    }

    //设置 viewpager 页数
    private void setPageText(TextView pageView, String page) {
        // Colours everything before the slash with base_blue; for example, "2/5" colours "2".
        // Callers must include a slash, because indexOf returns -1 without one and the span end
        // would be invalid.
        int indexOf = page.indexOf("/");

        SpannableString spannableString = new SpannableString(page);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_blue)), 0, indexOf, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        pageView.setText(spannableString);

    }


    @Override
    public void showError(ApiException e) {
        // Any API failure shows the network-error state in place of the content, whatever the
        // cause.
        loadStateWidget.showNetworkError();
    }

    @Subscribe
    public void calAllSubmitCount(SubmitCountEvent submitCountEvent) {

        // No thread mode is given, so EventBus delivers this on the posting thread. Each event
        // moves the count by one, a decrement stops at zero, and then max and progress are applied
        // again.
        if (submitCountEvent.isSubmitted()) {
            submittedCount++;
        } else {
            if (submittedCount > 0) {
                submittedCount--;
            }
        }
        progressBar.setMax(totalCount);
        progressBar.setProgress(submittedCount);
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }
}
