/*
 * Base screen for a stepped form. It inflates a shared container with a header, a progress line,
 * two hint texts, a content area and next and skip buttons, and exposes these views as protected
 * fields. On creation it asks the server whether quick binding is available. If the response is
 * non-trivial, a hint with a tappable tail is shown. Tapping the tail logs an analytics event,
 * checks the daily quota, and opens ShortcutBindActivity only if that check succeeds.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.userinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.shortcutbind.ShortcutBindActivity;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public class CommonActivity extends BaseActivity implements View.OnClickListener{
    protected HeadView headView;
    protected TextView processView;
    protected TextView whiteHintView,blackHintView,shortcutHintView;
    protected LinearLayout mainContainer,footerLayout;
    protected Button nextButton,skipButton;
    protected View dividerView;
    protected RelativeLayout rootLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_container);
        loadShortcutStatus();
        initViews();
    }

    /**
     * Assigns every view field. The next button starts disabled and the shortcut hint starts empty
     * until the status request returns.
     */
    public void initViews(){
        headView = (HeadView)findViewById(R.id.head_view);
        processView = (TextView)findViewById(R.id.tv_process);
        whiteHintView = (TextView)findViewById(R.id.tv_white_hint);
        blackHintView = (TextView)findViewById(R.id.tv_black_hint);
        mainContainer = (LinearLayout)findViewById(R.id.ll_main_container);
        nextButton = (Button)findViewById(R.id.btn_next_step);
        skipButton = (Button)findViewById(R.id.btn_skip_step);
        nextButton.setEnabled(false);
        dividerView = findViewById(R.id.v_divider);
        rootLayout = (RelativeLayout)findViewById(R.id.rl_root);
        shortcutHintView = (TextView)findViewById(R.id.tv_shortcut_bind_hint);
        shortcutHintView.setText("");
    }

    /**
     * 请求快捷绑定状态
     */
    private void loadShortcutStatus() {
        AppEngine.getInstance().getNetworkManager().getQuickBindResource(this, new HttpClient.RequestCallback() { //查询快捷绑定状态
            @Override
            public void onSuccess(Object result) {
                // A response of two characters or fewer, such as "[]" or "{}", counts as empty and
                // leaves the hint blank.
                if (result != null && result.toString().length() > 2) {
                    showShortcutHint(true);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // A failed status check clears the hint.
                showShortcutHint(false);
            }
        });
    }

    /**
     * 显示快捷绑定入口+点击事件
     */
    private void showShortcutHint(boolean isShow) {
        if (isShow) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            final String hintMsg = "不知道学生账号？请点这里！";
            ssb.append(hintMsg);
            // The clickable span covers the last five characters of the 13-character message,
            // positions 8 to 13. It uses the link color without an underline.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    onShortcutBindClicked();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, hintMsg.length() - 5, hintMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            shortcutHintView.setText(ssb);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#05c1ae")), hintMsg.length() - 5, hintMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for taps on the ClickableSpan to reach onClick.
            shortcutHintView.setMovementMethod(LinkMovementMethod.getInstance());
            shortcutHintView.setText(ssb);
        } else {
            shortcutHintView.setText("");
        }
    }

    /**
     * 快捷绑定入口点击事件
     */
    private void onShortcutBindClicked() {
        // The event is logged on each tap, before the quota check runs.
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1019", null);
        showLoading();
        AppEngine.getInstance().getNetworkManager().getDailyQuickBindTimes(this, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                ShortcutBindActivity.launch(CommonActivity.this);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                hideLoading();
                CustomToast.show(CommonActivity.this,"您今日绑定次数已用完，请明日再试", 2000);
            }
        });
    }

    /**
     * Showing the progress line also shows the divider, but only when both hint texts are GONE.
     * Hiding it always hides the divider too.
     */
    public void setProcessVisible(boolean isShow){
        if(isShow){
            processView.setVisibility(View.VISIBLE);
            if(whiteHintView.getVisibility()==View.GONE&&blackHintView.getVisibility()==View.GONE){
                dividerView.setVisibility(View.VISIBLE);
            }
        }else{
            processView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    public void onClick(View view){


    }

    private void showLoading() {
        mLoadingDialog.showLoading("");
    }
    /**
     * Does nothing when the dialog field is null.
     */
    private void hideLoading() {
        if(mLoadingDialog != null) {
            mLoadingDialog.hideLoading();
        }
    }

}
