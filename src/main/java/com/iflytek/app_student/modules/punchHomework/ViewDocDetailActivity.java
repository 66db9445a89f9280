/*
 * Shows a downloaded document's title and size, and opens the document in another app. start
 * passes a directory, a file name and a display name. initData joins the first two into docFile,
 * and initView shows the display name and the formatted size. The open button sends an ACTION_VIEW
 * intent with a MIME type derived from the file extension.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.FileUtil;

import java.io.File;

/**
 * 查看已下载的文档：显示文档名称和大小，交给系统中能打开该类型文档的应用打开
 */
public class ViewDocDetailActivity extends BaseMvpActivity {

    private static final String EXTRA_DIR = "dir";
    private static final String EXTRA_FILE_NAME = "file_name";
    private static final String EXTRA_NAME = "name";

    /**
     * Built once in initData and read by initView and the open button. File.length() returns 0 for
     * a missing file, so the size shown is then formatted from 0.
     */
    private File docFile;

    public static void start(Context context, String dirPath, String fileName, String name) {
        Intent intent = new Intent(context, ViewDocDetailActivity.class);
        intent.putExtra(EXTRA_DIR, dirPath);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_NAME, name);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.activity_view_doc_detail;
    }

    @Override
    public void initData() {
        // If the directory extra is missing, File(String, String) treats the file name as a path
        // on its own.
        docFile = new File(getIntent().getStringExtra(EXTRA_DIR), getIntent().getStringExtra(EXTRA_FILE_NAME));
    }

    @Override
    public void initView() {
        ((TextView) $(AppResources.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_NAME));
        ((TextView) $(AppResources.id.tv_doc_size)).setText(DocUtils.formatFileSize(docFile.length()));
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(AppResources.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getExtension(docFile.getName()));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(docFile), type == null ? "*/*" : type);
                // If no installed app handles the intent, startActivity throws
                // ActivityNotFoundException, and a toast is shown instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.showCommonToast(ViewDocDetailActivity.this, "没有可以打开该文档的应用");
                }
            }
        });
    }
}
