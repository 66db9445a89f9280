/*
 * Hosts a companion-practice web page in a web view and lets that page open native study screens
 * or payment prompts. launch() starts the activity with an exam id extra. onCreate wires the web
 * view and its JavaScript bridge, hides the header, and then loadUrl() builds the final address
 * through matchingUrl() and loads it. If no companion URL is configured, the activity finishes.
 * The bridge, exposed to the page as "AppZxbInterface", maps page calls to
 * AnchorPracticeStudyActivity, ErrorTopicConsolidationStudyActivity or a PaymentGuidanceDialog,
 * and onDestroy releases the web view.
 */
package com.iflytek.elpmobile.paper.ui.exam.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.ExamContentWebView;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 陪练
 */
public class CompanionH5Activity extends BaseActivity {

    private static final String EXAM_ID = "exam_id";

    private  ExamContentWebView mWebView;

    private String mUrl = "";

    /**
     * Does nothing when the context is null or the exam id is empty, so the activity is never
     * started without the id that matchingUrl() later reads back under EXAM_ID.
     */
    public static void launch(Context cxt, String examId) {
        if (null != cxt && !TextUtils.isEmpty(examId)) {
            Intent intent = new Intent();
            intent.putExtra(EXAM_ID, examId);
            intent.setClass(cxt, CompanionH5Activity.class);
            cxt.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout.paper_exam_h5_activity);

        // initWebView must run before loadUrl(), because matchingUrl() loads into mWebView; if it
        // were still null, the URL would be built but never loaded.
        initWebView();
        initData();
        loadUrl();
    }

    private void initData() {
        findViewById(AppResources.Id.exam_head_layout).setVisibility(View.GONE);
    }

    private void initWebView() {
        mWebView = findViewById(AppResources.Id.tbs_webview);
        // mHandler is already set at this point because field initializers run before onCreate.
        mWebView.addJavascriptInterface(new CompanionInterface(this, mWebView, mHandler), "AppZxbInterface");

        mWebView.setVisibility(View.VISIBLE);
        // Each callback only defers to the default client behaviour; no page or error events are
        // handled here.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public String matchingUrl(String url, WebView webView) {
        try {
            String examId = getIntent().getStringExtra(EXAM_ID);
            String userId = UserManager.getInstance().getUserId();
            String token = UserManager.getInstance().getToken();
            String studentId = UserManager.getInstance().getStudentUserId();

            url += "?token=" + token;
            url += "&examId=" + examId;
            url += "&studentId=" + studentId;
            url += "&userId=" + userId;

            if(AppConstants.appType == AppType.STUDENT_ONLY){
                url += "&tag=studentApp";
            }
        } catch (Exception e) {
            Log.e("matchingUrl", e.getMessage());
        }
        if (null != webView) {
            webView.loadUrl(url);
        }
        return url;
    }

    @AOPIntercept
    public class CompanionInterface extends AppInterface {

        private Context mContext;
        private Handler handler;

        public CompanionInterface(Context context, WebViewEx webViewEx, Handler h) {
            super(context, webViewEx);
            this.mContext = context;
            this.handler = h;
        }

        /***
         * 跳转自主提升界面
         * @param studyPlanId
         * @param curExamId
         * @param curPaperId
         * @param curSubjectId
         */
        @JavascriptInterface
        public void jump2AnchorPractice(String curExamId, String curPaperId, String studyPlanId, String curSubjectId) {
            // All four ids must be non-empty. The subject id is stored as the plan's subject code,
            // and studyPlanId is passed to launch() separately rather than inside StudyPlanInfo.
            if (!TextUtils.isEmpty(curExamId) && !TextUtils.isEmpty(curPaperId) && !TextUtils.isEmpty(studyPlanId) && !TextUtils.isEmpty(curSubjectId)) {
                StudyPlanInfo studyPlanInfo = new StudyPlanInfo();
                studyPlanInfo.setExamId(curExamId);
                studyPlanInfo.setPaperId(curPaperId);
                studyPlanInfo.setSubjectCode(curSubjectId);

                AnchorPracticeStudyActivity.launch(CompanionH5Activity.this, studyPlanId, studyPlanInfo);
            }
        }

        /***
         * @param examId
         * @param subjectId
         * @param errorIds
         */
        @JavascriptInterface
        public void jump2ErrorPractice(String examId, String subjectId, String errorIds) {
            // Opens the error-consolidation screen from the context given at construction, which
            // is this activity.
            if (!TextUtils.isEmpty(examId) && !TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(errorIds)) {
                ErrorTopicConsolidationStudyActivity.launch(mContext, examId, subjectId, errorIds, 32);
            }
        }

        /***
         * 显示弹窗
         * @param type
         */
        @JavascriptInterface
        public void showVIPAlertWithType(final String type) {
            // Maps the page's type name to the source key passed to the dialog's builder, for
            // example "friendPK" gives "FROM_PK_SCORE". Both "errorBook" and "consolidate" give
            // "FROM_IMPROVE_PRACTICE". An unknown type shows nothing, although the dialog object
            // is still created. The page calls on the bridge's thread, so the dialog is made on the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(type)){
                        PaymentGuidanceDialog paymentGuidanceDialog = new PaymentGuidanceDialog(CompanionH5Activity.this);
                        if("learningPlan".equals(type)){
                            paymentGuidanceDialog.builder("FROM_INDIVIDUALIZED_LEARN").show();
                        }else if("errorBook".equals(type)){
                            paymentGuidanceDialog.builder("FROM_IMPROVE_PRACTICE").show();
                        }else if("overlordAnswer".equals(type)){
                            paymentGuidanceDialog.builder("FROM_ERRORBOOK").show();
                        }else if("friendPK".equals(type)){
                            paymentGuidanceDialog.builder("FROM_PK_SCORE").show();
                        }else if("originalPaper".equals(type)){
                            paymentGuidanceDialog.builder("FROM_VOLUME_STORAGE").show();
                        }else if("paperAnalysis".equals(type)){
                            paymentGuidanceDialog.builder("FROM_TOPIC_PARSE_ACTIVITY").show();
                        }else if("allVideo".equals(type)){
                            paymentGuidanceDialog.builder("FROM_VIDEO_STUDY精品视频付费弹框选择").show();
                        }else if("secretPaper".equals(type)){
                            paymentGuidanceDialog.builder("FROM_ENHANCED_VOLUME").show();
                        }else if("consolidate".equals(type)){
                            paymentGuidanceDialog.builder("FROM_IMPROVE_PRACTICE").show();
                        }
                    }
                }
            });
        }

    }

    /**
     * Reads the companion base URL from UserConfig; an empty value closes the screen because there
     * is nothing to show.
     */
    private void loadUrl() {
        mUrl = UserConfig.getInstance().getCompanionUrl();
        if (!TextUtils.isEmpty(mUrl)) {
            matchingUrl(mUrl, mWebView);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroying the web view and dropping the reference releases its resources; the null
        // check keeps this from failing if setup never assigned it.
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
