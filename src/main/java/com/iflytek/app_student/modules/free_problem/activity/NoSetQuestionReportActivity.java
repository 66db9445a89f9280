/*
 * Shows the report for free practice without set questions, one ViewPager page per answered item.
 * start puts the ids and the options list in the intent, and initData reads back only the options.
 * initView creates a page for each option, with at least one page, and sets the title to the
 * current page out of the total. The title updates as the user swipes. Each page comes from
 * NoSetQuestionItemFragment.newInstance(), which takes no arguments.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import java.util.List;
import java.util.ArrayList;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.free_problem.fragment.NoSetQuestionItemFragment;
import com.iflytek.app_student.modules.free_problem.adapter.AnswerPageAdapter;
import com.iflytek.app_student.AppResources;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

/**
 * 未设置题目的自由练习报告：每道作答一页
 */
public class NoSetQuestionReportActivity extends BaseMvpActivity {

    private static final String EXTRA_HW_ID = "hwId";
    private static final String EXTRA_STU_HW_ID = "stuHwId";
    /**
     * Key for the options list, which is put as a Serializable ArrayList.
     */
    private static final String EXTRA_OPTIONS = "options";

    /**
     * Null when the extra is missing, which initView handles by showing one page.
     */
    private ArrayList<FreeReportResponse.ResultBean.OptionRetListBean> options;

    public static void start(Context context, String hwId, String stuHwId,
                             ArrayList<FreeReportResponse.ResultBean.OptionRetListBean> options) {
        Intent intent = new Intent(context, NoSetQuestionReportActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_OPTIONS, options);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_no_set_question_report;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        options = (ArrayList<FreeReportResponse.ResultBean.OptionRetListBean>) getIntent().getSerializableExtra(EXTRA_OPTIONS);
    }

    @Override
    public void initView() {
        final TextView titleView = $(AppResources.id.tv_title);
        ViewPager viewPager = $(AppResources.id.viewpager_answer);
        final List<BaseMvpFragment> fragments = new ArrayList<>();
        // A null or empty list still gives 1 page; 3 options give 3 pages.
        int count = options == null || options.isEmpty() ? 1 : options.size();
        for (int i = 0; i < count; i++) {
            fragments.add(NoSetQuestionItemFragment.newInstance());
        }
        viewPager.setAdapter(new AnswerPageAdapter(getSupportFragmentManager(), fragments));
        // Set here because ViewPager does not call onPageSelected for the first page.
        titleView.setText("第1/" + fragments.size() + "题");
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position starts at 0, so page index 2 of 5 reads "第3/5题".
                titleView.setText("第" + (position + 1) + "/" + fragments.size() + "题");
            }
        });
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
