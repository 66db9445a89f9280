/*
 * Shows a course-package or premium micro-course detail page in a WebView and connects the page's
 * JavaScript to native navigation, sharing, cart and homework screens. onCreate reads the intent
 * extras, and matchUrl either builds the detail URL from the course id or adapts a given URL, then
 * loads it. JavaScript calls arrive on AppInterface and are posted through mHandler so their UI
 * work runs on the main thread. pageFinished then sets the header title and the share icon. Cart
 * observer callbacks and dispatcher messages set flags or call reload, and onResume and onPause
 * turn those flags into a reload or into notifications for other screens.
 */
package com.iflytek.elpmobile.pocket.ui;

import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.independent.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.pocket.ui.base.BaseAppInterface;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SelectCourseOrderActivity;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SimpleSelectCourseActivity;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.manager.CartManager;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;
import java.util.Set;

/**
 * 课程包,精品微课详情页
 */
public class PocketCourseDetailActivity extends BaseLoadingActivity implements View.OnClickListener, WebViewEx.PageLoadListener,
            CartManager.TrolleyObserver {

    /**
     * Bridge object exposed to page scripts; it must be destroyed in onDestroy together with the
     * pending handler callbacks.
     */
    private AppInterface mAppInterface;
    ImageView mImgHeadRight;
    private TextView mTvTitle;
    private WebViewEx mWebView;
    private String mCourseId;
    private String mUrl;
    private String mSourceFrom;
    /**
     * Name under which page scripts reach the bridge; the same value is given to the bridge itself
     * in its constructor.
     */
    private final String APP_INTERFACE_NAME = "androidObj";
    /**
     * Main-thread handler that receives the bridge calls, which the WebView delivers on a
     * background thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Last homework parsed from JavaScript; message 20013 compares its id before reloading.
     */
    private LessionHomework mLessionHomework;

    private boolean needShowRecommend = false;


    /**
     * Set once the page itself shows or hides the share icon (operation 0 or 1); after that,
     * setShareViewStatus stops applying its URL-based rule.
     */
    boolean isDynamicShowShare = false;

    /**
     * 本课程被加入或移出购物车后,回到页面时刷新
     */
    private boolean needFresh = false;

    /**
     * Flipped on each cart-change call from JavaScript (operations 4 and 5), so an add followed by
     * a remove leaves it false; onPause only sends notifications while it is true.
     */
    boolean needFreshTrolley = false;
    /**
     * Course id from the latest cart-change call, sent with message 20017 in onPause.
     */
    String mTrolleyCourseId;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering as a cart observer here is paired with unregisterObserver in onDestroy; from
        // then on, cart add and remove callbacks can mark this page for a reload.
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_course_detail);
        CartManager.getInstance().registerObserver(this);

        mWebView = (WebViewEx) findViewById(PocketResources.Id.webview);
        mTvTitle = (TextView) findViewById(PocketResources.Id.txt_head_title);

        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        mImgHeadRight = (ImageView) findViewById(PocketResources.Id.img_head_right_img);
        mImgHeadRight.setOnClickListener(this);
        mImgHeadRight.setVisibility(View.GONE);
        // The toolbar-visibility callback is left empty, so only title changes from the page reach
        // the native header.
        mAppInterface = new AppInterface(mWebView, new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfToolbarVisibility(int visibility) {

            }

            @Override
            public void setSelfTitle(String title) {
                mTvTitle.setText(title);
            }
        });

        mWebView.addJavascriptInterface(mAppInterface, APP_INTERFACE_NAME);
        mWebView.setOnLoadPageListener(this);

        // An empty "url" extra makes matchUrl build the address from courseId; a non-empty one
        // replaces mCourseId with the courseId parsed from that URL.
        mCourseId = getIntent().getStringExtra("courseId");
        mUrl = getIntent().getStringExtra("url");
        needShowRecommend = getIntent().getBooleanExtra("needRecommend", false);
        mSourceFrom = getIntent().getStringExtra("from");
        // The source is stored only when present, so a launch without "from" keeps any source
        // stored earlier.
        if (!TextUtils.isEmpty(mSourceFrom)) {
            PreferenceUtils.putString("course_pay_source", mSourceFrom);
        }

        // The loading view stays up until pageFinished gets a non-empty URL.
        showPageLoading();
        matchUrl();

        if (BaseApplicationLike.eListenAndSpeaking) {
            mImgHeadRight.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the address to load and logs a detail view only for detail-page URLs that carry a
     * course id.
     */
    private void matchUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            StringBuilder builder = new StringBuilder("http://www.app.example/apppocket/course/pocket/detail?");
            // Example: courseId "42", needRecommend false and from "home" give
            // "...detail?courseId=42&needRecommend=false&source=home&from=container", which then
            // goes through matchingUrl before loading.
            builder.append("courseId=").append(mCourseId).append("&")
                    .append("needRecommend=").append(needShowRecommend);

            if (!TextUtils.isEmpty(mSourceFrom)) {
                builder.append("&").append("source=").append(mSourceFrom).append("&")
                        .append("from=container");
            }

            mWebView.loadUrl(BaseAppInterface.matchingUrl(builder.toString(), mWebView));
            embedding(true, mCourseId);
        } else {
            // Only URLs containing "pocket/detail" get the recommend flag appended and count as
            // detail views for logging.
            boolean isPocketUrl = mUrl.contains("pocket/detail");
            Map<String, String> paramMap = ToastUtils.parseUrlParams(mUrl);
            // The flag is appended with "&" to the adapted URL, which assumes the URL already has
            // a query part.
            StringBuilder builder = new StringBuilder(BaseAppInterface.matchingUrl(mUrl, mWebView));
            if (isPocketUrl) {
                builder.append("&").append("needRecommend=").append(needShowRecommend);
            }
            mWebView.loadUrl(builder.toString());
            // Overwrites the extra's course id, and gives null when the URL has no courseId
            // parameter; the title, share logging and message 20017 then use this value.
            mCourseId = paramMap.get("courseId");
            embedding(isPocketUrl, mCourseId);
        }
    }


    private void embedding(boolean isPocketUrl, String courseId) {
        if (!isPocketUrl || TextUtils.isEmpty(courseId)) {
            return;
        }

        StatisticsUtils.logCourseDetailView(courseId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one cart change causes exactly one reload when
        // the user comes back.
        if (needFresh) {
            needFresh = false;
            mWebView.reload();
        }
    }

    @AOPIntercept
    class AppInterface extends BaseAppInterface {

        public AppInterface(WebViewEx webView, WebViewEx.NativeViewListener listener) {
            super(webView, listener);
            setJSInterfaceName(APP_INTERFACE_NAME);
        }

        /**
         * js点击按钮
         * <p>1 前往订单页
         * <p>0 前往课程主页
         * <p>2 选择要购买的课程
         */
        @JavascriptInterface
        public void clickButton(final int type, final String courseId, final String url) throws Throwable {
            // Type 1 goes to payment unless shouldIntercept stops it, type 0 opens the course
            // homepage, type 2 opens course selection, and any other type does nothing.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (1 == type) {
                        if (ToastUtils.shouldIntercept(PocketCourseDetailActivity.this)) {
                            return;
                        }
                        PocketClassPayActivity.start(PocketCourseDetailActivity.this, courseId, 0f, "detail", url);
                        StatisticsUtils.logPayClick(courseId);
                    } else if (type == 0) {
                        CourseHomepageActivity.start(PocketCourseDetailActivity.this, courseId);
                    } else if (2 == type) {
                        SelectPayCourseActivity.start(PocketCourseDetailActivity.this, courseId, url);
                    }
                }
            });
        }

        /**
         * js发通知给原生
         * <p/>
         * <p>0 隐藏右部分享按钮
         * <p>1 显示右部分享按钮
         * <p>2 选择课程
         * <p>3 加群聊
         * <p>4、5 购物车变更
         * <p>6 打开购物车
         * <p>8 跳转作业中心
         */
        @JavascriptInterface
        public void operation(final int operationCode, final String params) throws Throwable {
            // Codes are handled on the main thread; an unknown code does nothing.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (operationCode) {
                        case 0:
                            // Either code takes the share icon away from URL-based control for the
                            // rest of this page's life, and code 1 still keeps it hidden in
                            // eListenAndSpeaking mode.
                            isDynamicShowShare = true;
                            mImgHeadRight.setVisibility(View.GONE);
                            break;
                        case 1:
                            isDynamicShowShare = true;
                            if (!BaseApplicationLike.eListenAndSpeaking) {
                                mImgHeadRight.setVisibility(View.VISIBLE);
                            }
                            break;

                        case 2:
                            if (TextUtils.isEmpty(params)) {
                                return;
                            }
                            // Params must be exactly two parts split on "|"; for example, "a|b"
                            // opens selection with "a" and "b", while "a" or "a|b|c" is ignored.
                            String[] infos = params.split("\\|");
                            if (infos == null || infos.length != 2) {
                                return;
                            }

                            SimpleSelectCourseActivity.start(PocketCourseDetailActivity.this, infos[0], infos[1]);
                            StatisticsUtils.logSelectCourse();
                            break;

                        case 3:
                            JoinQQGroupDialog.showJoinQQGroupDialog(PocketCourseDetailActivity.this, params);
                            break;

                        case 4:
                        case 5:
                            // Toggles rather than sets the flag, so the pause-time notifications
                            // depend on whether an odd number of these calls arrived.
                            needFreshTrolley = !needFreshTrolley;
                            mTrolleyCourseId = params;
                            break;
                        case 6:
                            //跳转购物车
                            jumpTrolley();
                            break;
                        case 7:
                            ToastUtils.showHomeworkResult(PocketCourseDetailActivity.this, params);
                            break;
                        case 8:
                            jumpToHomeworkCenter(params);
                            break;
                    }
                }
            });
        }

        @JavascriptInterface
        public void operationWithCallback(final int operationCode, final String params, final String callback) throws Throwable {
            // Always answers the page: it calls the named JavaScript function with 1 or 0, and an
            // unknown code answers 0.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int jsParameter = 0;
                    switch (operationCode) {
                        case 0:
                            //跳转作业中心
                            jsParameter = jumpToHomeworkCenter(params) ? 1 : 0;
                            break;

                        case 1:
                            ToastUtils.showHomeworkResult(PocketCourseDetailActivity.this, params);
                            jsParameter = 1;
                            break;
                    }

                    // For example, callback "onDone" with result 1 loads "javascript: onDone(1)".
                    mWebView.loadUrl(String.format("javascript: %s(%d)", callback, jsParameter));
                }
            });
        }

        /**
         * 记录课程详情页行为日志
         *
         * @param courseId 课程ID
         */
        @JavascriptInterface
        public void buryCourseDetailActionLog(final String courseId) throws Throwable {
            // Runs directly on the bridge thread, not through mHandler, because it touches no
            // views.
            StatisticsUtils.logCourseDetailAction(courseId);
        }

    }


    /**
     * 跳转购物车
     */
    public void jumpTrolley() {
        // Returns early when shouldIntercept says the cart should not open; the jump is then not
        // logged either.
        if (ToastUtils.shouldIntercept(this)) {
            return;
        }

        SelectCourseOrderActivity.start(this);
        StatisticsUtils.logJumpTrolley();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (PocketResources.Id.img_head_back == id) {
            onBackPressed();
        } else if (PocketResources.Id.img_head_right_img == id) {
            // Calls the page's own share() function, so sharing works only on pages that define
            // it.
            mWebView.loadUrl("javascript:share()");
            StatisticsUtils.logShareClick(mCourseId);
        }
    }

    @Override
    public void pageStarted(WebViewEx view, String url) {

    }

    @Override
    public void pageFinished(WebViewEx view, String url) {
        // An empty URL leaves the loading view shown and the title and share icon as they were.
        if (!TextUtils.isEmpty(url)) {
            stopPageLoading();
            setPageTitle(url);
            setShareViewStatus(url);
            showAlphaAnimation(view);
        }
    }

    private boolean isAlphaAnimationShow = false;

    private void showAlphaAnimation(View view) {
        // The fade-in runs only on the first finished page; later navigation in the WebView does
        // not fade again.
        if (null == view || isAlphaAnimationShow) {
            return;
        }

        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(500).setListener(null);
        isAlphaAnimationShow = true;
    }

    /**
     * Picks the header text. An empty page title with a known course id gives the course detail
     * title. A title that is a network URL or the text "null" gives the teacher introduction title
     * on teacher detail pages and blank text elsewhere. Any other title is shown as it is. An
     * empty title with no course id ends up blank.
     */
    private void setPageTitle(String url) {
        String title = mWebView.getTitle();
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mCourseId)) {
            mTvTitle.setText(PocketResources.StringRes.str_activity_course_detail_title);
        } else if (URLUtil.isNetworkUrl(title) || TextUtils.equals(title, "null")) {
            if (!TextUtils.isEmpty(url) && url.contains("course/teacher/detail")) {
                mTvTitle.setText(PocketResources.StringRes.str_p_teacher_introduce);
            } else {
                mTvTitle.setText("");
            }
        } else {
            mTvTitle.setText(mWebView.getTitle());
        }
    }

    private void setShareViewStatus(String url) {
        // eListenAndSpeaking mode always hides the icon, even after the page asked to show it.
        if (BaseApplicationLike.eListenAndSpeaking) {
            mImgHeadRight.setVisibility(View.GONE);
        } else if ((!isDynamicShowShare)) {
            // Without a page request, the icon shows only on course detail, teacher detail or
            // "motherDay" URLs.
            if (!TextUtils.isEmpty(url) && (url.contains("pocket/detail") || url.contains("teacher/detail") || url.contains("motherDay"))) {
                mImgHeadRight.setVisibility(View.VISIBLE);
            } else {
                mImgHeadRight.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOperationTrolleyStart(String couserId, int operation) {

    }

    @Override
    public void onOperationTrolleyFinish(boolean isSuccess, String msg, int operation) {

    }

    @Override
    public void onNeedRefresh(Activity cxt, int operation) {

    }

    @Override
    public void onAddToTrolley(Set<SpecialCourseInfo> set) {
        setNeedFreshValue(set);
    }

    @Override
    public void onRemoveFromTrolley(Set<SpecialCourseInfo> set) {
        setNeedFreshValue(set);
    }

    @Override
    public void onBuyFromTrolley(Set<SpecialCourseInfo> set) {

    }

    /**
     * Marks the page for a reload in onResume when any changed cart item is this course, and stops
     * at the first match.
     */
    private void setNeedFreshValue(Set<SpecialCourseInfo> set) {
        if (ListUtils.isEmpty(set)) {
            return;
        }

        for (SpecialCourseInfo info : set) {
            // Cart goods carry the course id separately from their item id, so they are compared
            // by getCourseId; other items are compared by getId.
            String id = (info instanceof TrolleyInfo.CourseGood) ? ((TrolleyInfo.CourseGood) info).getCourseId() : info.getId();

            if (TextUtils.equals(id, mCourseId)) {
                needFresh = true;
                return;
            }
        }
    }

    /**
     * 跳转到作业中心
     */
    final boolean jumpToHomeworkCenter(String courseInfo) {
        // Returns true when params is empty, even though nothing opens; it returns false only when
        // Gson rejects the JSON, in which case mLessionHomework keeps its old value.
        try {
            if (!TextUtils.isEmpty(courseInfo)) {
                mLessionHomework = new Gson().fromJson(courseInfo, LessionHomework.class);
                ToastUtils.openHomeworkCenter(this, courseInfo);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public boolean onMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        // Reloads depend on the code: 20013 reloads only for the stored homework id, 20017 only
        // for this course id, and 3004 always; 25 passes arg1 on to the web view.
        switch (msg.what) {
            case 25:
                int tipCode = msg.arg1;
                mWebView.setWXPayResult(tipCode);
                break;

            case 20013:
                String str = msg.obj == null ? null : msg.obj.toString();
                if (mLessionHomework != null && TextUtils.equals(str, mLessionHomework.getHomeworkId())) {
                    mWebView.reload();
                }
                break;

            case 3004:
                mWebView.reload();
                break;

            case 20017:
                // Catches the 20017 message that onPause sends, including one sent by this page
                // itself.
                if (msg.obj != null && TextUtils.equals(mCourseId, msg.obj.toString())) {
                    mWebView.reload();
                }
                break;
        }

        // Returns true for every non-null message, including codes not handled above.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed so that it first steps back through the
        // WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause and does not clear the flag, so every pause repeats both
        // notifications while the flag stays true.
        if (needFreshTrolley) {
            CartManager.getInstance().notifyNeedRefresh(this, 201);
            Message message = Message.obtain();
            message.what = 20017;
            message.obj = mTrolleyCourseId;
            AppContext.getInstance().getMessageDispatcher().sendMessage(message);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending bridge runnables are removed, so none of them touches the views after
        // destruction.
        mAppInterface.destroy();
        mHandler.removeCallbacksAndMessages(null);
        CartManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    /**
     * Same as the four-argument version with recommendations off.
     */
    public static void launch(Context cxt, String courseId, String url) {
        launch(cxt, courseId, url, false);
    }

    /**
     * @param courseId 课程Id
     * @param url      详情页地址,为空时按课程Id拼接
     */
    public static void launch(Context cxt, String courseId, String url, boolean needRecommend) {
        Intent intent = new Intent(cxt, PocketCourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("url", url);
        intent.putExtra("needRecommend", needRecommend);
        cxt.startActivity(intent);
    }

    /**
     * Also passes the source, which onCreate stores and matchUrl adds to a built URL.
     */
    public static void launch(Context cxt, String courseId, String url, boolean needRecommend, String source) {
        Intent intent = new Intent(cxt, PocketCourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("url", url);
        intent.putExtra("needRecommend", needRecommend);
        intent.putExtra("from", source);
        cxt.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the UMShare API, which the share flow of the page may need.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
