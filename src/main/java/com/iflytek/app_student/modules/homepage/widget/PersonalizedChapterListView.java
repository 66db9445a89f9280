/*
 * ListView that takes its full content height so it can sit inside a scrolling parent. onMeasure
 * replaces the height spec it is given with a very large AT_MOST spec.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的章节列表：高度随内容展开，放在 ScrollView 或其它列表中使用
 */
public class PersonalizedChapterListView extends ListView {

    public PersonalizedChapterListView(Context context) {
        super(context);
    }

    public PersonalizedChapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the remaining 30
        // bits. Shifting Integer.MAX_VALUE right by 2 gives the largest size that fits, and
        // AT_MOST lets the list grow to fit every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
