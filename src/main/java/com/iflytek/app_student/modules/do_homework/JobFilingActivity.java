/*
 * Homework filing screen. start opens it from any Context, layoutId supplies its layout, and
 * initView and initData do nothing.
 */
package com.iflytek.app_student.modules.do_homework;

import android.content.Context;
import android.content.Intent;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

/**
 * 作业归档
 */
public class JobFilingActivity extends BaseMvpActivity {

    /**
     * A non-Activity Context here would need FLAG_ACTIVITY_NEW_TASK, which this intent does not
     * set.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, JobFilingActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_job_filing;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
