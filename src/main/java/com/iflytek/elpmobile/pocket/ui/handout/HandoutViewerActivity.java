/*
 * Shows a downloaded PDF from the file path given in the launch intent, with the name as the title
 * and a page counter updated on each page change. A button hands the file to ShareUtils.openFile.
 * A missing path, or a path that is not a regular file, ends the activity with a toast before
 * anything is loaded.
 */
package com.iflytek.elpmobile.pocket.ui.handout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.utils.ShareUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.io.File;

/**
 * 查看已下载的讲义（PDF），可交给其他应用打开
 */
public class HandoutViewerActivity extends BaseActivity implements OnPageChangeListener, OnErrorListener {

    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_NAME = "name";

    private TextView pageView;
    /**
     * Set once in onCreate and read later by the open-with button.
     */
    private String path;

    public static void launch(Context context, String path, String name) {
        Intent intent = new Intent(context, HandoutViewerActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_handout_viewer);
        path = getIntent().getStringExtra(EXTRA_PATH);
        ((TextView) findViewById(PocketResources.Id.txt_head_title)).setText(getIntent().getStringExtra(EXTRA_NAME));
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(PocketResources.Id.txt_open_with).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the path field when clicked, by which time onCreate has already set it
                // from the intent.
                ShareUtils.openFile(HandoutViewerActivity.this, path);
            }
        });
        pageView = (TextView) findViewById(PocketResources.Id.txt_page);
        File file = path == null ? null : new File(path);
        // Checked before loading so the viewer never gets a missing file. The return stops the
        // rest of onCreate after finish.
        if (file == null || !file.isFile()) {
            ToastUtils.showToast(this, PocketResources.StringRes.str_pocket_download_file_failure);
            finish();
            return;
        }
        ((PDFView) findViewById(PocketResources.Id.v_pdf)).fromFile(file)
                .defaultPage(0)
                .onPageChange(this)
                .onError(this)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Pages arrive counted from zero, so page 0 of 12 shows as 1/12.
        pageView.setText(String.format("%d/%d", page + 1, pageCount));
    }

    /**
     * Only shows the prompt. The activity stays open, and its open-with button is still usable.
     */
    @Override
    public void onError(Throwable t) {
        // 无法显示时提示改用其他应用打开
        ToastUtils.showToast(this, PocketResources.StringRes.str_pocket_handout_open_with_prompt);
    }
}
