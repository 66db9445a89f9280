/*
 * Builds the student home screen from the current user's StudentUserModel. initData fetches the
 * model from UserManager, and initView binds the views and passes the model to showUserInfo.
 * showUserInfo fills the profile header, the task count badge, the styled statistic lines, the
 * weekly histogram and a paged view of unfinished tasks. It also creates subjectAdapter, which
 * initEvent later registers this fragment with, so the adapter exists only after a non-null user
 * model has been shown. computePageCount sizes the dot indicator to match the task pages, and
 * swiping the pager keeps the dots in step.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.adapter.SubjectAdapter;
import com.iflytek.app_student.modules.homepage.model.SubjectInfo;
import com.iflytek.app_student.modules.knowledge_map.KnowledgeMapActivity;
import com.iflytek.app_student.widget.NewClassStudentHistogram;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.CirClePageIndicator;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.student.model.StudentUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @ClassName: HomeFragment
 * @Description 包名路径：com.iflytek.app_student.modules.homepage.fragment
 * 首页
 */
public class HomeFragment extends BaseMvpFragment implements SubjectAdapter.OnItemClickListener {
    /**
     * Number of tasks on each pager page; computePageCount divides the capped task count by this
     * value to get the page total.
     */
    private static final int ITEMS_PER_PAGE = 4; //每页显示4个

    //ui
    private RelativeLayout hintLayout;
    private TextView nameText, mottoText, needCompletedCountText, ratioText, correctedText,
            needCorrectText, hintText, useNumText, selfCheckCountText;
    private ImageView avatarView;
    private ViewPager viewPager;
    private CirClePageIndicator pageIndicator;
    private NewClassStudentHistogram histogram;
    //数据
    private SubjectAdapter subjectAdapter;
    private List<SubjectInfo> subjects;
    private StudentUserModel userModel;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        // The arguments bundle is empty, and nothing in this class reads from it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_home;
    }

    @Override
    public void initData() {
        subjects = new ArrayList<>();
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.MATH, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.BIOLOGY, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.PHYSICS, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.CHEMISTRY, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.MATH, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.BIOLOGY, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.PHYSICS, new Random().nextInt(4)));
        // The cast assumes the signed-in user is a student. showUserInfo handles a null result by
        // leaving every user view at its layout defaults.
        userModel = (StudentUserModel) UserManager.INSTANCE.getCurrentUserModel();

    }

    @Override
    public void initView() {
        hintLayout = (RelativeLayout) $(R.id.rl_hint);
        nameText = (TextView) $(R.id.tv_name);
        mottoText = (TextView) $(R.id.tv_motto);
        avatarView = (ImageView) $(R.id.iv_avatar);
        needCompletedCountText = (TextView) $(R.id.tv_need_finish_count);
        ratioText = (TextView) $(R.id.tv_ratio);
        correctedText = (TextView) $(R.id.tv_corrected);
        needCorrectText = (TextView) $(R.id.tv_need_correct); //待消错
        hintText = (TextView) $(R.id.tv_hint);
        useNumText = (TextView) $(R.id.tv_use_num);
        selfCheckCountText = (TextView) $(R.id.tv_selfcheck_count);
        histogram = (NewClassStudentHistogram) $(R.id.histogram);
        //未完成任务
        viewPager = (ViewPager) $(R.id.view_pager);
        pageIndicator = (CirClePageIndicator) $(R.id.indicator);
        // Reads the userModel field filled in initData. It must come after all the lookups above,
        // because showUserInfo writes into those views and also into viewPager and pageIndicator.
        showUserInfo(userModel);

    }


    @Override
    public void initEvent() {
        // subjectAdapter is assigned only inside showUserInfo, and only when a user model was
        // present there.
        if (subjectAdapter != null) {
            subjectAdapter.setListener(this);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the dot indicator to the page index the pager has just settled on.
                pageIndicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tapping the knowledge-map row opens KnowledgeMapActivity, passing mActivity.
        $(R.id.rl_knowledge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KnowledgeMapActivity.start(mActivity);
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public void onItemClick(String subjectCode) {

    }

    /**
     * Fills every user-dependent view in one pass. Most blocks below build a SpannableString whose
     * number gets its own colour and size through spans that start right after a fixed-length
     * prefix.
     */
    private void showUserInfo(final StudentUserModel userModel) {
        if (userModel != null) {
            //用户信息
            ImgLoader.INSTANCE.loadCircleBorderImage(userModel.getImage(),
                    R.mipmap.stu_default_avatar,
                    R.mipmap.stu_default_avatar,
                    avatarView,
                    getResources().getDimension(R.dimen.dimen_2),
                    Color.WHITE);
            nameText.setText(userModel.getName());
            mottoText.setText(userModel.getMotto());
            // A count of 99 or more collapses to "99+", and 1 to 98 print as they are. Exactly 0
            // hides the badge and the task pager and shows the hint layout instead. A negative
            // count changes nothing.
            if (userModel.getNeedCompletedTaskCount() >= 99) {
                needCompletedCountText.setText("99+");
            } else if (userModel.getNeedCompletedTaskCount() > 0) {
                needCompletedCountText.setText(userModel.getNeedCompletedTaskCount() + "");
            } else if (userModel.getNeedCompletedTaskCount() == 0) {
                needCompletedCountText.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
            }

            //成绩统计：近期作业合格率
            String ratio = Math.round(userModel.getHomeworkRatio()) + "%";
            SpannableString ratioSpannableString = new SpannableString(ratio);
            ratioSpannableString.setSpan(
                    new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dimen_38)),
                    ratio.indexOf("%"),
                    ratio.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ratioText.setText(ratioSpannableString);

            //累计消错5题
            String correcedStr = "累计消错" + userModel.getRemovedWrongTopicCount() + "题";
            SpannableString spannableString = new SpannableString(correcedStr);
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#222222")),
                    4,
                    correcedStr.indexOf("题"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dimen_50)),
                    4,
                    correcedStr.indexOf("题"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            correctedText.setText(spannableString);

            //待消错
            String needCorrectStr = "待消错题" + userModel.getNeedRemovedWrongTopicCount() + "题";
            SpannableString needSpanStr = new SpannableString(needCorrectStr);
            needSpanStr.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#222222")),
                    4,
                    needCorrectStr.lastIndexOf("题"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            needSpanStr.setSpan(
                    new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dimen_50)),
                    4,
                    needCorrectStr.lastIndexOf("题"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            needCorrectText.setText(needSpanStr);

            //已有X个同学使用知识图谱
            String useStr = "";
            int graphicStudentCount = userModel.getGraphicStudentCount();
            // A zero or negative count falls back to the fixed figure 8. The number again starts
            // at index 4 after the four-character prefix and ends before "人".
            if (graphicStudentCount <= 0) {
                useStr = "班级已有8人使用知识图谱";
            } else if (graphicStudentCount > 0) {
                useStr = "班级已有" + graphicStudentCount + "人使用知识图谱";
            }
            SpannableString spanStr = new SpannableString(useStr);
            spanStr.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#222222")),
                    4,
                    useStr.indexOf("人"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(
                    new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dimen_29)),
                    4,
                    useStr.lastIndexOf("人"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            useNumText.setText(spanStr);

            //当前最高自学题数X题
            int selfLearNum = userModel.getSelfCheckLearningCount();
            String selfLearStr = "";
            // The eight-character prefix has "题" at index 6, so lastIndexOf is needed to find the
            // closing one. For 35, the text 当前最高自学题数35题 gets spans over index 8 to 10. A zero or
            // negative count shows the fixed 120.
            if (selfLearNum <= 0) {
                selfLearStr = "当前最高自学题数" + 120 + "题";
            } else if (selfLearNum > 0) {
                selfLearStr = "当前最高自学题数" + selfLearNum + "题";
            }
            SpannableString spannableStr = new SpannableString(selfLearStr);
            spannableStr.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#222222")),
                    8,
                    selfLearStr.lastIndexOf("题"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStr.setSpan(
                    new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dimen_29)),
                    8,
                    selfLearStr.lastIndexOf("题"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            selfCheckCountText.setText(spannableStr);

            //图表数据
            StudentUserModel.LearnedLastWeekBean weekBean = new StudentUserModel.LearnedLastWeekBean(10,
                    17, 9, 20, 18, 8, 15);
            histogram.setWeekData(weekBean);

            //未完成任务，分页显示
            subjectAdapter = new SubjectAdapter(getActivity(), userModel.getNeedCompletedTasks());
            viewPager.setAdapter(subjectAdapter);
            pageIndicator.setPageCount(computePageCount(userModel.getNeedCompletedTasks()), true);
            pageIndicator.setCurrentPage(0);
        }
    }


    /**
     * 根据未完成任务数计算分页数，最多计12条，每页4条
     */
    private int computePageCount(List<StudentUserModel.NeedCompletedTasksBean> needCompletedTasksBeansList) {
        // Returns ceil(min(size, 12) / 4). For 10 tasks the loop runs twice (10 to 6 to 2), and
        // the +1 gives 3 pages. For 12 tasks the loop stops once 4 remain, which also gives 3. One
        // to four tasks give 1 page, and a null or empty list returns 0.
        int pageCount = 0;
        int totalUnreadCount = 12; //最多显示需要完成的任务个数
        if (needCompletedTasksBeansList != null && needCompletedTasksBeansList.size() > 0) {
            if (needCompletedTasksBeansList.size() < totalUnreadCount) {
                totalUnreadCount = needCompletedTasksBeansList.size();
            }
            // The strict > keeps an exact final page of 4 from being counted inside the loop; the
            // +1 below adds that last page.
            while (totalUnreadCount > ITEMS_PER_PAGE) { //剩余任务数 > 每页显示数
                ++pageCount;
                totalUnreadCount = totalUnreadCount - ITEMS_PER_PAGE;
            }
            pageCount = pageCount + 1; // 再+1 就是总页数
        }
        return pageCount;
    }
}
