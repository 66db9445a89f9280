/*
 * The web view of the H5 exam pages (the H5 report, the companion practice): the framework's
 * WebViewEx, laid out from XML.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

public class ExamContentWebView extends WebViewEx {

    public ExamContentWebView(Context context) {
        super(context);
    }

    public ExamContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
