/*
 * Shows the graduating-class discount terms. The screen has a header whose left button closes it,
 * an underlined help label, and a web view that loads a declaration page for the user's grade. The
 * grade code comes from the signed-in student, or for a parent from the current child.
 */
package com.iflytek.elpmobile.paper.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

public class GraduateDiscountNoteActivity extends BaseActivity {

    private TextView mHelpView;
    private WebViewEx mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.paper_activity_graduate_discount_note);
        initViews();
    }

    private void initViews() {
        HeadView headView = (HeadView) findViewById(AppResources.Id.head_view);
        headView.setTitle("知学宝毕业班优惠说明");
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View helpIcon, View messageIcon) {

            }
        });

        mHelpView = (TextView)findViewById(AppResources.Id.txt_help);
        // setFlags replaces all paint flags with the underline flag, which clears anti-aliasing;
        // the next line turns it back on.
        mHelpView.getPaint().setFlags(mHelpView.getPaint().UNDERLINE_TEXT_FLAG);
        mHelpView.getPaint().setAntiAlias(true);

        mWebView = (WebViewEx)findViewById(AppResources.Id.discount_note_webview);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // The grade code is appended as a query parameter, so the page can show the terms for that
        // grade.
        String url = "http://www.learning-site.example/vip/theme/declaration/"+"?gradeCode=" + getGradeCode();
        mWebView.loadUrl(url);
    }

    private String getGradeCode() {
        // Expects class info to be present: the student's own, or otherwise the parent's current
        // child's.
        return UserManager.getInstance().isStudent() ? UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode()
                : UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getGradeCode();
    }
}
