/*
 * Shows the list of pending friend requests in a bundled H5 page. The list arrives as a JSON array
 * in the launch intent. onCreate parses it and closes the screen with a toast when it is empty;
 * otherwise it loads the local notice page. When that page first finishes loading, the same JSON
 * is passed to the page's initView function. Commands the page sends back through dispatch become
 * numbered messages posted to PKScoreActivity through the engine's message manager, and leaving by
 * the back key or by the page's back command posts message code 46 before finishing.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.model.ApplyFriends;

import java.lang.reflect.Type;
import java.util.List;

public class PKMessageActivity extends WebBaseActivity {

    /**
     * Intent extra key that carries the friend-request JSON array.
     */
    private static final String EXTRA_KEY = "EXTRA_KEY";
    private RelativeLayout mNoData;
    private ImageView mNoDataImageView;
    private TextView mNoDataText;
    private String mUrl = "file:///android_asset/zxb/H5Project/project/ZXB/ZXBScorePk/html/notice.html";
    /**
     * Defaults to an empty JSON array, so a launch without the extra parses to an empty list and
     * the activity closes at once.
     */
    private String mPaperJson = "[]";
    /**
     * Guards page initialisation so initView runs only on the first completed page load, not on
     * later loads in the same WebView.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_KEY)) {
            mPaperJson = intent.getStringExtra(EXTRA_KEY);
        }

        // 列表为空时提示并关闭页面，否则加载H5页面
        Type searchCollectionType = new TypeToken<List<ApplyFriends>>() {
        }.getType();
        // Gson maps the array to ApplyFriends objects only so they can be counted; the page later
        // receives the raw string, not this list.
        List<ApplyFriends> applyFriends = new Gson().fromJson(mPaperJson, searchCollectionType);
        // An empty array, such as the default "[]", shows a two-second toast and finishes without
        // loading the page.
        if (applyFriends.size() == 0) {
            CustomToast.show(this, "暂无请求添加您为好友的同学", 2000);
            finish();
        } else {
            mWebView.loadUrl(mUrl);
        }

    }

    @Override
    protected void pageDoneLoading(WebView loadedUrl, String title) {
        super.pageDoneLoading(loadedUrl, title);
        if (isFirst) {
            callJsInit();// 初始化页面
            isFirst = false;
        }
    }

    private void callJsInit() {
        if (null != mWebView) {
            // The JSON is rewritten as a literal and becomes the argument of initView, e.g.
            // [{"a":1}] produces javascript:initView([{"a":1}]);.
            mWebView.loadUrl(String.format("javascript:initView(%s);", toScriptLiteral(mPaperJson)));
        }
    }

    private static String toScriptLiteral(String json) {
        Gson gson = new Gson();
        return gson.toJson(gson.fromJson(json, JsonElement.class)).replace("%", "\\u0025");
    }

    @Override
    protected void initUpperContainer() {
        initNoDataView();

    }

    private void initNoDataView() {

        // Reuses the layout's downer_container as the placeholder area, painted white, and adds an
        // image and a text that both start hidden.
        mNoData = (RelativeLayout) mRoot.findViewById(AppResources.Id.downer_container);
        mNoData.setBackgroundColor(Color.WHITE);
        mNoDataImageView = new ImageView(this);
        mNoDataImageView.setImageResource(AppResources.Drawable2.paper_ic_no_pk);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.setMargins(0, getResources().getDimensionPixelSize(AppResources.Dimen.px254), 0, 0);
        // A fixed id is needed because the text below is positioned with a BELOW rule that refers
        // to this view's id.
        mNoDataImageView.setId(1);
        mNoDataImageView.setLayoutParams(lp);
        mNoDataImageView.setVisibility(View.GONE);
        mNoData.addView(mNoDataImageView);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(getResources().getDimensionPixelSize(AppResources.Dimen.px80),
                getResources().getDimensionPixelSize(AppResources.Dimen.px8), getResources().getDimensionPixelSize(AppResources.Dimen.px80), 0);
        mNoDataText = new TextView(this);
        mNoDataText.setText("网络出现问题，加载失败");
        mNoDataText.setTextColor(Color.parseColor("#A5A9AF"));
        mNoDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.Dimen.px28));
        lp1.addRule(RelativeLayout.BELOW, mNoDataImageView.getId());
        mNoDataText.setLayoutParams(lp1);
        mNoDataText.setVisibility(View.GONE);
        mNoDataText.setGravity(Gravity.CENTER);
        mNoData.addView(mNoDataText);
    }


    /**
     * Swaps the WebView for the placeholder and replaces the initial network-failure wording with
     * the no-requests message.
     */
    private void showNoData() {
        mWebView.setVisibility(View.GONE);
        mNoDataImageView.setVisibility(View.VISIBLE);
        mNoDataText.setVisibility(View.VISIBLE);
        mNoDataText.setText("暂无请求添加您为好友的同学");
    }

    @Override
    public void dispatch(String cmd) {

        // Commands look like name&&payload; the limit of 2 keeps any later && inside the payload,
        // and only the name before the first && is compared.
        String[] split = cmd.split("&&", 2);
        if (split != null && split.length > 0) {

            // Message code 45 is posted to PKScoreActivity through manager 0 of PaperEngine;
            // command names not matched here are ignored.
            if (split[0].equals("updateMessageStatus")) {
                Message msg = new Message();
                msg.what = 45;
                ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0))
                        .sendMessage(PKScoreActivity.class, msg);
            } else if (split[0].equals("backLastViewController")) {
                sendBraodCastData();
                finish();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back-key event is handled here; repeated events from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            sendBraodCastData();
            finish();

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts message code 46 to PKScoreActivity; both exit paths call this before finish, so that
     * screen is notified however the page is left.
     */
    private void sendBraodCastData() {
        Message msg = new Message();
        msg.what = 46;
        ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0))
                .sendMessage(PKScoreActivity.class, msg);
    }
}
