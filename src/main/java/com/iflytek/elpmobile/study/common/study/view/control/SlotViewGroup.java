/*
 * Plain vertical LinearLayout, so parts stack top to bottom in the order they are added.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 竖向排列题目各部分（题干、答案、解析）的容器
 */
public class SlotViewGroup extends LinearLayout {

    public SlotViewGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
