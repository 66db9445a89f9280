/*
 * Makes the list measure the full height of its content, so an enclosing scroll container does the
 * scrolling.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 答题卡列表：不滚动的 ListView，高度随内容展开，放在 ScrollView 中使用
 */
public class AnswerConditionListView extends ListView {

    public AnswerConditionListView(Context context) {
        super(context);
    }

    public AnswerConditionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec.
        // AT_MOST makes ListView add up all row heights up to that bound, instead of measuring a
        // single row as it does with UNSPECIFIED.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
