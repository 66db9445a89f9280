/*
 * Screen for exporting error-book questions. start launches it, and onCreate inflates its layout
 * and sets up a head bar titled for export. The head bar's left button closes the screen and its
 * right button is hidden.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/**
 * 错题导出
 */
public class ErrorBookExportActivity extends BaseActivity {

    public static void start(Context context) {
        // Launches with a plain Intent and no extras, so the screen needs no input data.
        context.startActivity(new Intent(context, ErrorBookExportActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.error_book_export_activity);
        initHeadView();
    }

    private void initHeadView() {
        HeadView mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("错题导出");
        // The right head button is hidden, which is why its click handler below is left empty.
        mHeadView.setRightViewVisibility(View.GONE);
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                // The left head button acts as back and simply closes the screen.
                finish();
            }

            @Override
            public void onRightViewClick(View view, View view2) {

            }
        });
    }
}
