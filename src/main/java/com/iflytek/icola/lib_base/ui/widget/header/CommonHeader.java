/*
 * Concrete title bar that takes all its behaviour from BaseHeader and only supplies the common
 * header layout; init is left empty, so no extra setup runs.
 */
package com.iflytek.icola.lib_base.ui.widget.header;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.app_student.AppResources;

/**
 * Describe: 基础标题栏
 */
public class CommonHeader extends BaseHeader {
    public CommonHeader(Context context) {
        super(context);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int concreteLayout() {
        return AppResources.layout.layout_common_header;
    }

    @Override
    protected void init() {

    }
}
