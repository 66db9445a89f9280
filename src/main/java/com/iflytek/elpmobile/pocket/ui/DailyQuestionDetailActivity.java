/*
 * Shows one daily question as a PDF and offers course recommendations for its grade and subject.
 * onCreate registers with the paper download and prepare singletons and starts preparation; their
 * callbacks move the loading view, the error prompt and downloadPaper, and a finished or existing
 * paper matching this question is opened with loadPdf. The three PDF callbacks update the page
 * title, reveal the open-file button, or show a failure. question.path is the shared state:
 * downloadPaper sets it, and the load, error and open-file code read it.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.PromptViewHelper;
import com.iflytek.elpmobile.pocket.manager.PaperDownloadManager;
import com.iflytek.elpmobile.pocket.manager.PaperPrepareManager;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter2;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.model.Paper;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ShareUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.DailyQuestionRecView;
import com.iflytek.elpmobile.pocket.ui.widget.LoadPdfAnimationView;

import java.io.File;

public class DailyQuestionDetailActivity extends BaseActivity implements View.OnClickListener,
        com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener, com.github.barteksc.pdfviewer.listener.OnPageChangeListener, com.github.barteksc.pdfviewer.listener.OnErrorListener,
        PaperDownloadManager.PaperDownloadObserver, PaperPrepareManager.PrepareListener{

    /**
     * Intent extra key under which start() stores the Serializable DailyQuestion and onCreate
     * reads it back.
     */
    public static final String EXTRA_QUESTION = "question";
    public static final String SAMPLE_FILE_NAME = "sample.pdf";

    private ImageView rightImageView;
    private TextView titleView;

    private PromptViewHelper promptHelper;
    private PDFView pdfView;
    private LoadPdfAnimationView loadingView;

    private DailyQuestionRecView recView;
    private View recommendView;

    /**
     * The question being shown, read from the launching intent; its path field is filled in by
     * downloadPaper.
     */
    private DailyQuestion question;

    /**
     * Launches this screen with the question as an extra; does nothing when the context is null.
     */
    public static final void start(Context mContext, DailyQuestion question){
        if(mContext != null){
            Intent intent = new Intent();
            intent.putExtra(
                    EXTRA_QUESTION,
                    question
            );
            intent.setClass(
                    mContext,
                    DailyQuestionDetailActivity.class
            );
            mContext.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PocketResources.Layout.activity_pocket_daily_question_detail);
        // Both observers are registered before prepare() runs below, so callbacks from that call
        // can reach this activity; onDestroy removes them.
        PaperDownloadManager.getInstance().registerObserver(this);
        PaperPrepareManager.getInstance().registerObserver(this);

        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        titleView = (TextView) findViewById(PocketResources.Id.txt_head_title);
        titleView.setText(PocketResources.StringRes.str_p_see);
        rightImageView = (ImageView) findViewById(PocketResources.Id.img_head_right_img);
        rightImageView.setImageResource(PocketResources.DrawableRes2.p_openmode);
        rightImageView.setOnClickListener(this);
        // Stays hidden until loadComplete receives a page count, so the open-file action appears only
        // after a document has loaded.
        rightImageView.setVisibility(View.INVISIBLE);

        pdfView = (PDFView) findViewById(PocketResources.Id.v_pdf);

        recommendView = findViewById(PocketResources.Id.img_show_recommend);
        // recommendView and recView take turns: closing the panel shows this reopen icon, and
        // tapping the icon shows the panel again.
        recommendView.setVisibility(View.GONE);
        recommendView.setOnClickListener(this);

        recView = (DailyQuestionRecView) findViewById(PocketResources.Id.rcv);
        recView.setDailyQuestionRecViewListener(new DailyQuestionRecView.DailyQuestionRecViewListener() {
            @Override
            public void onClose(DailyQuestionRecView view) {
                recommendView.setVisibility(View.VISIBLE);
                recView.setVisibility(View.GONE);
            }
        });
        recView.setVisibility(View.GONE);

        loadingView = (LoadPdfAnimationView) findViewById(PocketResources.Id.lpav);
        initPromptHelper();

        // Starts paper preparation; the error prompt's click handler calls the same method again.
        PaperPrepareManager.getInstance().prepare();
        question = (DailyQuestion) getIntent().getSerializableExtra(EXTRA_QUESTION);

        // The recommendation request and the view statistic need both grade and subject codes;
        // without them the panel stays hidden.
        if(!TextUtils.isEmpty(question.getGradeCode())
                && !TextUtils.isEmpty(question.getSubjectCode())) {
            requestSpecialCourseInfo();
            StatisticsUtils.trackDailyQuestionDetailView();
        }
    }

    private void downloadPaper(){
        // The local path is resolved before the download starts, so the exist, finish and error
        // callbacks can open or delete question.path.
        final DailyQuestion question = this.question;
        question.path = PaperDownloadManager.getInstance().getLocalPath(question);
        PaperDownloadManager.getInstance().downloadPaper(question);
    }

    private void loadPdf(Uri uri){
        // Forces the bar to 100 before hiding it. The file then opens at the first page with
        // vertical scrolling, and the three a(...) methods receive page changes, load and errors.
        loadingView.setProgress(100);
        loadingView.setVisibility(View.GONE);
        promptHelper.hidePrompt();
        pdfView
                .fromUri(uri)
                .defaultPage(0)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .onError(this)
                .load();
    }

    private void requestSpecialCourseInfo() {
        CourseApi.requestSpecialCourseInfo(question.getGradeCode(), question.getSubjectCode(), new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String result) {
                try {
                    // A null parse result hides the panel, and either way the reopen icon is
                    // hidden. A malformed body is caught and leaves all visibility unchanged.
                    SpecialCourseInfo info = new Gson().fromJson(result, SpecialCourseInfo.class);
                    if (info != null) {
                        recView.setVisibility(View.VISIBLE);
                        recView.setSpecialCourseInfo(info);
                    } else {
                        recView.setVisibility(View.GONE);
                    }
                    recommendView.setVisibility(View.GONE);
                } catch (JsonSyntaxException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int retCode, String msg) {
                // On failure both the panel and its reopen icon are hidden, so no recommendation
                // UI remains.
                recView.setVisibility(View.GONE);
                recommendView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == PocketResources.Id.img_head_back){
            finish();
        }else if(id == PocketResources.Id.img_show_recommend){
            recommendView.setVisibility(View.GONE);
            recView.setVisibility(View.VISIBLE);
        }else if(id == PocketResources.Id.img_head_right_img){
            // Passes the local file path set by downloadPaper to ToastUtils.openFile.
            ShareUtils.openFile(this, question.path);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Only message 3004 is handled: its obj string goes to the recommendation adapter. Every
        // message is reported as handled by returning true.
        switch (msg.what){
            case 3004: {
                SpecialCourseAdapter2 adapter = recView.getAdapter();
                if(adapter != null && msg != null) {
                    adapter.notifyClickItemView((String) msg.obj);
                }
            }
            break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void loadComplete(int pageCount) {
        if(!AppInfo.isZhiKeChannel())
            rightImageView.setVisibility(View.VISIBLE);    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // page is zero-based, so page 0 of a 12-page file shows "1/12".
        titleView.setText(String.format("%d/%d",page + 1,pageCount));
    }

    @Override
    public void onError(Throwable t) {
        // Shows prompt 401 and an error toast, then deletes the local copy at question.path so the
        // same file is not reused.
        showLoadFailure();
        ToastUtils.showToast(this, PocketResources.StringRes.str_pocket_show_file_error);
        FileUtils2.delete(new File(question.path));
    }

    @Override
    public void onPaperExist(Paper paper) {
        // Callbacks arrive for every paper the manager handles; only a paper equal to this
        // question is opened.
        final DailyQuestion question = this.question;
        if(question.equals(paper)){
            loadPdf(Uri.fromFile(new File(question.path)));
        }
    }

    @Override
    public void onPaperStart(Paper paper) {
        if(!question.equals(paper)){ return; }
        loadingView.setProgress(0);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startScan();

    }
    @Override
    public void onPrepareProgress(int what) {

    }

    @Override
    public void onPaperProgress(Paper paper, int progress) {
        if(!question.equals(paper)){ return; }
        // Progress runs up to 100, the value loadPdf sets when the file is ready.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(progress);
        loadingView.startScan();
    }

    @Override
    public void onPaperError(Paper paper, int errorCode) {
        final DailyQuestion question = this.question;
        // Errors for other papers are ignored. For this one, code 5003 gets its own toast and
        // every other code gets the generic download-failure toast.
        if(question.equals(paper)){
            hideLoading();
            if(errorCode == 5003){
                ToastUtils.showToast(this,PocketResources.StringRes.str_pocket_download_max_task);
            }else {
                ToastUtils.showToast(this,PocketResources.StringRes.str_pocket_download_file_failure);
            }
        }
    }

    @Override
    public void onPaperFinish(Paper paper) {
        final DailyQuestion question = this.question;
        if(question.equals(paper)){
            loadPdf(Uri.fromFile(new File(question.path)));
        }
    }
    @Override
    public void onDownloadRetry() {
        // A retry repeats the full download, including resolving the local path again.
        downloadPaper();
    }

    @Override
    public void onDownloadStopped() {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // The managers are singletons; unregistering keeps them from calling back into a destroyed
        // activity.
        PaperDownloadManager.getInstance().unregisterObserver(this);
        PaperPrepareManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    private void initPromptHelper(){
        // The prompt's click restarts preparation rather than loading the PDF directly.
        promptHelper = new PromptViewHelper(this);
        promptHelper.setOnPromptClickListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
            PaperPrepareManager.getInstance().prepare();
            }
        });
    }

    /**
     * Restarts the loading view from zero and hides the recommendations and any prompt.
     */
    private void resetLoading(){
        loadingView.setProgress(0);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startScan();
        recView.setVisibility(View.GONE);
        promptHelper.hidePrompt();
    }

    private void hideLoading(){
        // hideLoading shows the download-failed prompt after download errors or stops, and
        // showLoadFailure the open-failed prompt after a render error. Both end the scan animation.
        promptHelper.showPrompt(PromptViewHelper.CODE_DOWNLOAD_FAILED);
        loadingView.setVisibility(View.GONE);
        loadingView.stopScan();
    }

    private void showLoadFailure(){
        promptHelper.showPrompt(PromptViewHelper.CODE_OPEN_FAILED);
        loadingView.setVisibility(View.GONE);
        loadingView.stopScan();
    }
    @Override
    public void onRetryLoad() {
        resetLoading();
    }
}
