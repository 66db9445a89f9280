/*
 * Overrides only measurement: whatever height the parent offers, the grid is measured against a
 * near-unlimited AT_MOST height, so it takes the full height of all its rows.
 */
package com.iflytek.app_student.modules.free_problem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：高度随内容展开，放在 ListView、ScrollView 中使用
 */
public class QuestionGridView extends GridView {

    public QuestionGridView(Context context) {
        super(context);
    }

    public QuestionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits store the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
