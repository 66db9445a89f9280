/*
 * Hosts one H5 page in a WebView and exposes a bridge object to it under a fixed global name.
 * start packs the URL, page type and title flag into the Intent, and initData and initView read
 * them back. The start URL also fixes the only origin the WebView may navigate within. Bridge
 * methods post their work to the main thread. takePhoto stores the page's callback name, then
 * onActivityResult chains camera, crop and upload, and uploadPhoto passes the server reply back to
 * that function through callJs.
 */
package com.iflytek.app_student.modules.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenbevel.AnotherTakePhotoActivity;
import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.homepage.SyncReportCardActivity;
import com.iflytek.app_student.modules.wrong_book.activity.StuCorrectListActivity;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.crop.CropActivity;
import com.iflytek.icola.lib_base.net.UploadObserver;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 * 学生端 H5 页面（作答、报告、错题本等）。页面通过 JS 接口 AppStudentInterface 取得登录信息，
 * 调用拍照上传、打开答题卡、错题订正，作业提交后通知作业列表刷新并关闭页面。
 */
public class StudentJSWebActivity extends BaseMvpActivity {

    /**
     * The page reaches the bridge as a global object with this name, for example by calling
     * AppStudentInterface.getToken().
     */
    public static final String JS_INTERFACE_NAME = "AppStudentInterface";

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_SHOW_TITLE = "show_title";
    /**
     * Serves as the key handed to the camera screen and as the key for the returned path list, so
     * both sides must use the same string.
     */
    private static final String TAKE_PHOTO_KEY = "take_photo";
    /**
     * The two request codes tell the camera result apart from the crop result in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_CROP = 1002;

    private WebView webView;
    private TextView titleView;
    private int type;
    /**
     * Name of the page function that receives the upload reply. takePhoto sets it on the main
     * thread, and it stays until the next takePhoto, so a retried upload also reaches it.
     */
    private String photoCallback;

    public static void start(Context context, String url) {
        // The short form uses page type 0 and shows the native title bar.
        start(context, url, 0, 1);
    }

    /**
     * @param type      页面类型（作业类型，或 1 报告中的题目，5 报告）
     * @param showTitle 1 显示原生标题栏
     */
    public static void start(Context context, String url, int type, int showTitle) {
        Intent intent = new Intent(context, StudentJSWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_js_web;
    }

    @Override
    public void initData() {
        // A missing extra gives 0, the same value the two-argument start passes.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initView() {
        titleView = $(AppResources.id.tv_title);
        // The bar is visible only when the extra equals 1. A missing extra counts as 1, and any
        // other value, such as 0, hides the bar.
        $(AppResources.id.rl_title).setVisibility(getIntent().getIntExtra(EXTRA_SHOW_TITLE, 1) == 1 ? View.VISIBLE : View.GONE);
        webView = $(AppResources.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript is required by both the page and the bridge, and DOM storage lets the page
        // use localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation, so a link to a foreign origin is neither
                // loaded here nor opened elsewhere. Example: if the start URL has no port (getPort
                // gives -1) and the target names port 8443 on the same host, the target is
                // blocked.
                return !isSameOrigin(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The native title follows the page's document title whenever the WebView reports
                // a new one.
                titleView.setText(title);
            }
        });
        // The object is registered before loadUrl because WebView injects it only on the next page
        // load.
        webView.addJavascriptInterface(new StudentJsInterface(), JS_INTERFACE_NAME);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, so the activity closes only when the page is at
        // its first entry.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Scheme and host are compared without regard to case, and the port must match exactly. A
     * target without a scheme or host, such as about:blank, counts as foreign.
     */
    private boolean isSameOrigin(String url) {
        Uri target = Uri.parse(url);
        Uri start = Uri.parse(getIntent().getStringExtra(EXTRA_URL));
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(start.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(start.getHost())
                && target.getPort() == start.getPort();
    }

    private void callJs(String function, String argument) {
        // JSONObject.quote escapes quotes, backslashes and control characters, so the page
        // receives exactly one string argument. Example: function onPhoto with argument {"a":1}
        // runs onPhoto("{\"a\":1}"). The return value is ignored.
        webView.evaluateJavascript(function + "(" + JSONObject.quote(argument) + ")", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned path goes on to cropping. Missing data or an empty list ends the
        // flow without calling the page.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            List<String> paths = data.getStringArrayListExtra(TAKE_PHOTO_KEY);
            if (paths != null && !paths.isEmpty()) {
                // The stored student homework id from StuConstant goes along with the photo to the
                // crop screen.
                CropActivity.startWithStuHwId(this, paths.get(0), REQUEST_CROP, StuConstant.stu_hw_id);
            }
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            uploadPhoto(data.getStringExtra("output_path"));
        } else if (requestCode == REQUEST_CROP && resultCode != RESULT_CANCELED) {
            // Any crop outcome other than cancel that the upload branch did not take reopens the
            // camera so the student can retry. A cancel ends the flow silently.
            AnotherTakePhotoActivity.startForResult(this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * 上传拍好的照片，把文件服务器的返回交给页面
     */
    private void uploadPhoto(String path) {
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager().uploadCommon(path)
                .subscribe(new UploadObserver<String>() {
                    @Override
                    public void onNext(Result<String> value) {
                        // The base observer handles the value first.
                        super.onNext(value);
                        // isError is checked before response() because response() is null for
                        // transport errors. With no callback name stored, nothing reaches the
                        // page.
                        if (photoCallback != null && !value.isError() && value.response().body() != null) {
                            callJs(photoCallback, value.response().body());
                        }
                    }
                });
    }

    /**
     * H5 页面调用的接口，在 JavaBridge 线程中执行，界面操作切回主线程
     */
    class StudentJsInterface {

        @JavascriptInterface
        public String getToken() {
            // Each call returns UserManager's value at that moment, not a copy taken when the page
            // loaded.
            return UserManager.INSTANCE.getToken();
        }

        @JavascriptInterface
        public String getUserId() {
            return UserManager.INSTANCE.getUserId();
        }

        @JavascriptInterface
        public int getPageType() {
            // Returns the type from the launching Intent, or 0 when none was given.
            return type;
        }

        /**
         * 拍照并上传，完成后以文件服务器的返回（json）调用页面的 callback 函数
         */
        @JavascriptInterface
        public void takePhoto(final String callback) {
            // Starting an activity must happen on the main thread. Storing the callback inside the
            // same runnable keeps every write of the field on that thread, alongside
            // onActivityResult.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photoCallback = callback;
                    AnotherTakePhotoActivity.startForResult(StudentJSWebActivity.this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
                }
            });
        }

        /**
         * 同步课堂报告页打开答题卡
         */
        @JavascriptInterface
        public void openAnswerCard(final String homeworkId, final String stuHomeworkId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SyncReportCardActivity.launch(StudentJSWebActivity.this, homeworkId, stuHomeworkId);
                }
            });
        }

        /**
         * 错题本中订正一道错题
         */
        @JavascriptInterface
        public void correctWrongQuestion(final String errorQuestionId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StuCorrectListActivity.start(StudentJSWebActivity.this, errorQuestionId);
                }
            });
        }

        /**
         * 作业已在页面中提交：刷新作业列表（打开已完成标签）并关闭页面
         */
        @JavascriptInterface
        public void submitSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The event is posted on the default bus before finish, so registered
                    // subscribers receive it while this screen closes. The two numbers are passed
                    // as they stand.
                    EventBus.getDefault().post(new WorkRefreshEvent(1, 0));
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes without posting the refresh event that submitSuccess sends.
                    finish();
                }
            });
        }
    }
}
