/*
 * Pages speech homework cards with a ViewPager subclass that adds only the two standard
 * constructors, so it behaves like ViewPager in every respect.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 口语作业卡片翻页的 ViewPager
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
