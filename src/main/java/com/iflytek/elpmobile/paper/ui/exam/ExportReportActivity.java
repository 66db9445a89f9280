/*
 * Exports the report of one exam ("exam_id") as a PDF: asks the server for the file's address,
 * downloads it with a ReportExportDownloadTask into the download folder and opens it in the PDF
 * reader, from where it can be shared.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.download.services.DownloadObserver;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.study.activity.OpenPdfAcitvity;

import org.json.JSONObject;

import java.io.File;

/**
 * Activity that exports one exam's report. It first asks for a download address, then acts as the
 * DownloadObserver of the download task, so the callbacks below drive the status text and the
 * button.
 */
public class ExportReportActivity extends BaseActivity implements View.OnClickListener, DownloadObserver {

    /**
     * Read once from the "exam_id" extra; the file name is derived from it.
     */
    private String mExamId;
    private TextView mStatusTxt;
    private View mExportBtn;
    private String mDir;
    private String mFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.paper_activity_export_report);
        mExamId = getIntent().getStringExtra("exam_id");
        mStatusTxt = (TextView) findViewById(AppResources.Id.txt_status);
        mExportBtn = findViewById(AppResources.Id.btn_export);
        mExportBtn.setOnClickListener(this);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(this);
        // Makes sure the directory ends with a separator, so that mDir plus mFileName always forms
        // a path inside it.
        mDir = StorageUtils.downloadPath.endsWith(File.separator) ? StorageUtils.downloadPath : StorageUtils.downloadPath + File.separator;
        // For example, exam id "e12" gives "report_e12.pdf" in mDir.
        mFileName = "report_" + mExamId + ".pdf";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.head_left_view) {
            finish();
        } else if (id == AppResources.Id.btn_export) {
            export();
        }
    }

    /**
     * Without an exam id nothing happens. Otherwise the button stays disabled from here until
     * onFailed, onDownloadError or onDownloadFinish enables it again, which keeps the user from
     * starting a second export at the same time.
     */
    private void export() {
        if (TextUtils.isEmpty(mExamId)) {
            return;
        }
        mExportBtn.setEnabled(false);
        mStatusTxt.setText("正在生成报告…");
        PaperEngine.getInstance().getNetworkManager().requestDownloadUrl(mExamId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                String url = "";
                try {
                    // Invalid JSON, or a reply without "downloadUrl", leaves url empty, and that
                    // is reported below as a report still being generated.
                    url = new JSONObject(String.valueOf(result)).optString("downloadUrl");
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                if (TextUtils.isEmpty(url)) {
                    // This calls the callback's own onFailed, so the button and status are reset
                    // in the same way as for a network failure.
                    onFailed(-1, "报告正在生成中，请稍后重试");
                    return;
                }
                // The directory is created before the task is queued, so the download has
                // somewhere to write.
                new File(mDir).mkdirs();
                new ReportExportDownloadTask().setmTaskUrl(url).setmFileStoredDirectoryPath(mDir)
                        .setmFileName(mFileName).setmCallback(ExportReportActivity.this).add(ExportReportActivity.this);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mExportBtn.setEnabled(true);
                mStatusTxt.setText(TextUtils.isEmpty(errorMsg) ? "导出失败，请重试" : errorMsg);
            }
        });
    }

    @Override
    public void onDownloadStart(String key) {
        mStatusTxt.setText("正在下载报告…");
    }

    @Override
    public void onDownloadProcess(String key, int progress) {
        // For example, progress 40 shows "正在下载报告 40%".
        mStatusTxt.setText("正在下载报告 " + progress + "%");
    }

    @Override
    public void onDownloadError(String key, int code) {
        mExportBtn.setEnabled(true);
        mStatusTxt.setText("下载失败，请重试");
    }

    @Override
    public void onDownloadFinish(String key) {
        mExportBtn.setEnabled(true);
        mStatusTxt.setText("报告已导出");
        // Opens the file from the same mDir and mFileName that the task was given.
        OpenPdfAcitvity.start(this, mDir, mFileName);
    }
}
