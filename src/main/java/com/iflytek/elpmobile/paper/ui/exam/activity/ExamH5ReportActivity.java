/*
 * Shows an exam report web page inside a header bar that the page itself can adjust. onCreate sets
 * up the web view with its bridge and a configured title, wires the header's back and
 * customer-service buttons, and then loadUrl() builds the report address with matchingUrl(). The
 * page calls the "AppZxbInterface" bridge, and setTopBarInfo() posts messages to mHandler, which
 * sets the title or arms a download button that opens ExportReportActivity. Other bridge calls
 * open practice screens or a payment dialog. Both the report URL and the header title come from
 * UserConfig, and an empty report URL closes the activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.ExamContentWebView;
import com.iflytek.elpmobile.paper.ui.exam.ExportReportActivity;
import com.iflytek.elpmobile.paper.ui.exam.widget.MaskDialogView;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.log.AppLogUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 考试相关H5 Activity
 */

public class ExamH5ReportActivity extends BaseActivity {

    /**
     * The handler's message code for replacing the header title; msg.obj carries the caption.
     */
    private static final int MSG_TOPBAR_TITLE = 1001;



    /**
     * The handler's message code for showing the download button; msg.obj carries the exam id that
     * the button will export.
     */
    private static final int MSG_TOPBAR_DOWNLOAD = 1002;

    private ExamContentWebView mWebView;

    /**
     * The header's second right-hand image. It stays inactive until a MSG_TOPBAR_DOWNLOAD message
     * sets its listener and makes it visible.
     */
    private ImageView mDownloadBtn;

    private String mUrl = "";

    private MaskDialogView maskDialogView;

    private static final String EXAM_ID = "exam_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout.paper_exam_h5_activity);

        // initWebView runs first so that mWebView and mDownloadBtn exist before loadUrl() loads
        // the page and the page's bridge calls reach mHandler.
        initWebView();
        initData();
        loadUrl();
    }

    private void initData() {
        final ImageView img = (ImageView) findViewById(AppResources.Id.head_right_img);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right header image starts a customer-service session through SobotApiHelper, using
        // the first-contact config and skill-set id from UserConfig.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OperateRecord.recordOnlineServiceClick();
                //启动智齿系统
                SobotApiHelper.init(ExamH5ReportActivity.this);
                new SobotApiHelper(ExamH5ReportActivity.this).setDefaultInfo()
                        .setFirstConfig(UserConfig.getInstance().getSobotFirstConfig())
                        .setSkillSet(UserConfig.getInstance().getSkillSetId(),null)
                        .start();
            }
        });
        // The service button is visible only when the build is not STUDENT_ONLY, the channel is
        // not ZhiKe, and UserConfig enables online service. If any check fails, the button is
        // hidden.
        boolean showOnLikeService = AppConstants.appType != AppType.STUDENT_ONLY&&!AppInfo.isZhiKeChannel() &&isShowOnlineService();
        img.setVisibility(showOnLikeService ?View.VISIBLE:View.GONE);
    }
    private boolean isShowOnlineService(){
        return UserConfig.getInstance().isShowOnlineService();
    }

    private void initWebView() {
        mWebView = findViewById(AppResources.Id.tbs_webview);
        mWebView.addJavascriptInterface(new ExamReportInterface(this, mWebView, mHandler), "AppZxbInterface");

        mDownloadBtn = findViewById(AppResources.Id.head_right_img_two);

        mWebView.setVisibility(View.VISIBLE);
        // These callbacks only defer to the default client behaviour.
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

        TextView tvTitle  = findViewById(AppResources.Id.head_title);
        // A configured H5 title replaces the layout's default only when it is non-empty; a later
        // setTopBarInfo caption overrides either one.
        if (!TextUtils.isEmpty(UserConfig.getInstance().getH5Title())){
            tvTitle.setText(UserConfig.getInstance().getH5Title());
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * view changes below run on the UI thread instead of the thread that called the bridge.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TOPBAR_TITLE) {
                // A null obj becomes an empty string, so the title is cleared rather than the cast
                // failing.
                String title = (null != msg.obj ? (String) msg.obj : "");
                TextView titleText = findViewById(AppResources.Id.head_title);
                titleText.setText(title);
            } else if (msg.what == MSG_TOPBAR_DOWNLOAD) {
                final String examId = (null != msg.obj ? (String) msg.obj : "");
                // Each MSG_TOPBAR_DOWNLOAD replaces the listener, so the button always exports the
                // exam id from the latest message. The show event is recorded every time such a
                // message arrives.
                mDownloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppLogUtils.Report.recordClick(ExamH5ReportActivity.this);
                        OperateRecord.recordExportReportClick(examId);
                        Intent intent = new Intent(ExamH5ReportActivity.this, ExportReportActivity.class);
                        intent.putExtra(EXAM_ID, examId);
                        startActivity(intent);
                    }
                });
                mDownloadBtn.setVisibility(View.VISIBLE);
                AppLogUtils.Report.recordShow(ExamH5ReportActivity.this);
            }
            super.handleMessage(msg);
        }
    };


    public String matchingUrl(String url, WebView webView) {
        try {
            String examId = getIntent().getStringExtra("examId");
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

    /**
     * Bridge object for the report page. It forwards header changes through the handler and starts
     * other screens directly.
     */
    @AOPIntercept
    public class ExamReportInterface extends AppInterface {

        private Context mContext;
        private Handler handler;

        public ExamReportInterface(Context context, WebViewEx webViewEx, Handler h) {
            super(context, webViewEx);
            this.mContext = context;
            this.handler = h;
        }

        @JavascriptInterface
        public void setTopBarInfo(String caption, boolean showDownloadBtn, String examId) {
            // The title and the download button are sent as separate messages. A caption alone
            // changes only the title, and showDownloadBtn has no effect without a non-empty
            // examId.
            if (!TextUtils.isEmpty(caption) && null != handler) {
                Message msg = Message.obtain();
                msg.what = MSG_TOPBAR_TITLE;
                msg.obj = caption;
                handler.sendMessage(msg);
            }
            if (showDownloadBtn && !TextUtils.isEmpty(examId) && null != handler) {
                Message msg = Message.obtain();
                msg.what = MSG_TOPBAR_DOWNLOAD;
                msg.obj = examId;
                handler.sendMessage(msg);
            }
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
            // All four ids are required. The subject id becomes the plan's subject code, and
            // studyPlanId is passed to launch() alongside the plan info.
            if (!TextUtils.isEmpty(curExamId) && !TextUtils.isEmpty(curPaperId) && !TextUtils.isEmpty(studyPlanId) && !TextUtils.isEmpty(curSubjectId)) {
                StudyPlanInfo studyPlanInfo = new StudyPlanInfo();
                studyPlanInfo.setExamId(curExamId);
                studyPlanInfo.setPaperId(curPaperId);
                studyPlanInfo.setSubjectCode(curSubjectId);

                AnchorPracticeStudyActivity.launch(ExamH5ReportActivity.this, studyPlanId, studyPlanInfo);
            }
        }

        /***
         * @param examId
         * @param subjectId
         * @param errorIds
         */
        @JavascriptInterface
        public void jump2ErrorPractice(String examId, String subjectId, String errorIds) {
            // Opens the error-consolidation screen using the context given at construction, which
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
            // Only three type names are handled here, each mapped to a dialog source key:
            // "learningPlan", "errorBook" and "overlordAnswer". Any other non-empty type creates
            // the dialog but never shows it. The page calls on the bridge's thread, so the dialog
            // is made on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(type)){
                        PaymentGuidanceDialog paymentGuidanceDialog = new PaymentGuidanceDialog(ExamH5ReportActivity.this);
                        if("learningPlan".equals(type)){
                            paymentGuidanceDialog.builder("FROM_INDIVIDUALIZED_LEARN").show();
                        }else if("errorBook".equals(type)){
                            paymentGuidanceDialog.builder("FROM_IMPROVE_PRACTICE").show();
                        }else if("overlordAnswer".equals(type)){
                            paymentGuidanceDialog.builder("FROM_ERRORBOOK").show();
                        }
                    }
                }
            });
        }

    }

    private void initMaskDialog(){
        try {
            String userId = CommonUserInfo.getInstance().getUserId();
            boolean isFirstCreate = PreferenceUtils.getBoolean("NEW_PAPER_MASK_EXPORT_REPORT"+userId, false);
            if (!isFirstCreate) {
                maskDialogView=new MaskDialogView(this);
                maskDialogView.setImg(AppResources.Drawable2.paper_mask_bg_arrow, AppResources.Drawable2.paper_mask_bg_middle,AppResources.Drawable2.paper_icon_quetion_have_kown,!AppInfo.isZhiKeChannel() &&isShowOnlineService());
                maskDialogView.setCancelListener(new MaskDialogView.CancelButtonListener() {
                    @Override
                    public void clickCancel() {
                        maskDialogView.dismiss();
                    }
                });
                maskDialogView.show();
                PreferenceUtils.putBoolean("NEW_PAPER_MASK_EXPORT_REPORT" + userId, true);
            }
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reads the report base URL from UserConfig; without it the screen has nothing to load and
     * finishes.
     */
    private void loadUrl() {
        mUrl = UserConfig.getInstance().getReportUrl();
        if (!TextUtils.isEmpty(mUrl)) {
            matchingUrl(mUrl, mWebView);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != maskDialogView) {
            removeDialog(AppResources.Id.mask_dialog_for_exam_report);
        }
        // Destroying the web view and clearing the field releases it once the activity is gone;
        // the null check covers a web view that was never assigned.
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
