/*
 * Inflates the unfinished-work layout into this RelativeLayout. It shows a count badge and a list
 * of work rows added below it. The badge and the row container are looked up in onFinishInflate,
 * so setTaskCount and addWorkViews depend on that lookup having run.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;

import java.util.List;

/**
 * 未完成作业列表、
 */

public class UnfinishedWorkView extends RelativeLayout{
    private TextView taskCountView;
    private LinearLayout rootLayout;

    public UnfinishedWorkView(Context context) {
        this(context, null);
    }

    public UnfinishedWorkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnfinishedWorkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppResources.layout.stu_home_unfinished_work, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        taskCountView = (TextView) findViewById(AppResources.id.task_count_tv);
        rootLayout = (LinearLayout) findViewById(AppResources.id.root_view);
    }

    /**
     * Counts above 99 are capped: 150 shows "99+", while 7 shows "7". Zero or a negative count
     * hides the badge but keeps its space.
     */
    public void setTaskCount(int count) {
        if (count > 0) {
            taskCountView.setVisibility(VISIBLE);
            if (count > 99) {
                taskCountView.setText("99+");
            }else {
                taskCountView.setText(String.valueOf(count));
            }
        }else {
            taskCountView.setVisibility(INVISIBLE);
        }
    }

    /**
     * New rows are appended to those already present and never cleared, so calling this twice with
     * the same three names leaves six rows. A null or empty list adds nothing.
     */
    public void addWorkViews(List<String> taskNames) {
        if (taskNames != null && taskNames.size() > 0) {
            for (String taskName : taskNames) {
                View  workView = createWorkView(taskName);
                rootLayout.addView(workView);
            }
        }
    }

    private View createWorkView(String taskName){
        // Inflated with a null root, so the row has no parent until addWorkViews adds it to
        // rootLayout.
        View workView = inflate(getContext(), AppResources.layout.stu_item_work_view,null);
        ((TextView) workView.findViewById(AppResources.id.task_name_tv)).setText(taskName);
        workView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return workView;
    }
}
